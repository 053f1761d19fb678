package unnamed;

/**
 * Answers a call on the thread it is posted to. tag 17 and 18 answer value; 19 answers the
 * ComputeException's code; 15 (a failed audio stop) and 20 answer any other throwable as an error.
 * Tag 4 hands a camera state to an observer, a path no app job reaches.
 */
public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final int tag;
    public final Object value;

    public TaggedRunnable(Object target, int tag, Object value) {
        this.target = target;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void run() {
        if (tag == 4) {
            return;
        }
        MethodResult result = (MethodResult) target;
        switch (tag) {
            case 17:
            case 18:
                result.success(value);
                break;
            case 19: {
                ComputeException e = (ComputeException) value;
                result.error(e.code, e.getMessage(), null);
                break;
            }
            default: {
                Throwable t = (Throwable) value;
                result.error(tag == 15 ? "audio_error" : "vault_error", t.getClass().getSimpleName(), null);
                break;
            }
        }
    }
}
