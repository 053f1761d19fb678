// Stand-in for androidx.work's cancel-work runnable type, run on WorkScheduler.taskExecutor.
package unnamed;

public interface CancelWorkRunnable extends Runnable {
}
