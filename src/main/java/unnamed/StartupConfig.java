/*
 * At class load, registers a provider callback under a default service key and exposes a volatile
 * provider registry.
 */
package unnamed;

public abstract class StartupConfig {

    public static volatile ProviderRegistry provider;

    static {
        ConfigHolder holder = ConfigHolder.INSTANCE;
        ServiceKey key = ImageUtils.defaultConfig();
        ProviderFactory factory = new ProviderFactory(1);
        holder.registry.register(key, new ProviderCallback(1, factory));
    }
}
