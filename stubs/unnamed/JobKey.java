// Stand-in for kotlinx.coroutines Job.Key (compile-only).
package unnamed;

public final class JobKey {
    public static final JobKey INSTANCE = new JobKey();
}
