// Stand-in for AndroidX Lifecycle.Event (compile-only).
package unnamed;

public enum LifecycleEvent {
    ON_START, ON_STOP
}
