// Stand-in for a provider registry key (compile-only).
package unnamed;

public final class ServiceKey {
}
