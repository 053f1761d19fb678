// Stand-in for androidx.work's WorkRequest.Builder: a worker class and its spec.
package unnamed;

import androidx.work.Worker;

public abstract class WorkRequestBuilder {
    public final Class<? extends Worker> workerClass;
    public final WorkSpecData workSpec = new WorkSpecData();

    protected WorkRequestBuilder(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }

    public PeriodicRequest build() {
        return new PeriodicRequest(workerClass, workSpec);
    }
}
