// Stand-in for a provider registry callback, chosen by kind (compile-only).
package unnamed;

public final class ProviderCallback {
    public ProviderCallback(int kind, ProviderFactory factory) {
    }
}
