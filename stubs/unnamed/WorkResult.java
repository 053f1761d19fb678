// Stand-in for androidx.work's ListenableWorker.Result: the outcome a worker's doWork returns.
package unnamed;

public final class WorkResult {
}
