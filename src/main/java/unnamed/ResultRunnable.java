package unnamed;

/** Kind 0 answers a call with success and no value. */
public final class ResultRunnable implements Runnable {
    public final MethodResult result;

    public ResultRunnable(MethodResult result, int kind) {
        this.result = result;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
