// Stand-in for CameraX's quirk/service provider registry (compile-only).
package unnamed;

public final class ProviderRegistry {
    public void register(ServiceKey key, ProviderCallback callback) {
    }

    public Object find(Class type) {
        return null;
    }
}
