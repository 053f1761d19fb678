// Stand-in for androidx.work's WorkSpec: the period and constraints of one work request.
package unnamed;

public final class WorkSpecData {
    public long intervalMillis;
    public WorkConstraints constraints = new WorkConstraints(1, false, false, false, false, -1L, -1L, null);

    public void setPeriodic(long intervalMillis, long flexMillis) {
        this.intervalMillis = intervalMillis;
    }
}
