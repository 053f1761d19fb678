// Stand-in for a Runnable class shared by library lambdas, chosen by kind (compile-only).
package unnamed;

public final class TaskRunnable implements Runnable {
    public TaskRunnable(Object target, int kind, Object argument) {
    }

    @Override
    public void run() {
    }
}
