// Stand-in for a provider's get() (compile-only).
package unnamed;

public interface ValueProvider {
    Object get();
}
