// Stand-in for androidx.work's Result factory.
package unnamed;

public final class WorkResults {
    private static final WorkResult SUCCESS = new WorkResult();

    public static WorkResult success() {
        return SUCCESS;
    }
}
