// Stand-in for a library's default config holder with its provider registry (compile-only).
package unnamed;

public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public final ProviderRegistry registry = new ProviderRegistry();
}
