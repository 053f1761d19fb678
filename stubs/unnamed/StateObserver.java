// Stand-in for AndroidX LifecycleEventObserver (compile-only).
package unnamed;

public interface StateObserver {
    void onStateChanged(LayerProvider source, LifecycleEvent event);
}
