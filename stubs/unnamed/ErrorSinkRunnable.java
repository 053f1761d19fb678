// Stand-in for CameraX's encoder callback task (compile-only).
package unnamed;

public final class ErrorSinkRunnable implements Runnable {
    public ErrorSinkRunnable(ErrorSink sink, int kind) {
    }

    @Override
    public void run() {
    }
}
