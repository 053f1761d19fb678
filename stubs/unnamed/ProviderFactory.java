// Stand-in for a provider factory, chosen by kind (compile-only).
package unnamed;

public final class ProviderFactory {
    public ProviderFactory(int kind) {
    }
}
