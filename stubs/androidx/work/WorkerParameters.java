// Stand-in for androidx.work's WorkerParameters: what WorkScheduler hands a worker it creates.
package androidx.work;

public final class WorkerParameters {
}
