// Stand-in for CameraX's CameraControl.OperationCanceledException (compile-only).
package unnamed;

public class CancellationFailure extends Exception {
}
