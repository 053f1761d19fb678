// Stand-in for a Runnable that completes a Completer, chosen by kind (compile-only).
package unnamed;

public final class CompletionTask implements Runnable {
    public CompletionTask(Object target, int kind, Completer completer) {
    }

    @Override
    public void run() {
    }
}
