// Stand-in for CameraX's StateObservable value (compile-only).
package unnamed;

public final class ObserverHandle {
}
