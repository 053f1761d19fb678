package unnamed;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Main-thread replies, by kind. 4: answers a file call from its holders (error code, result,
 * value, exception class name). 7: asks Dart over `chopik/notify` for the `details` of new messages
 * (channel, reference, activity, latch); the answer is stored as a NotifyRequest and the waiting
 * poll thread released.
 */
public final class ReplyFetchTask implements Runnable, MethodResult {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ReplyFetchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((MessageChannel) first).send("details", null, this);
            return;
        }
        MethodResult result = (MethodResult) second;
        Object code = ((Holder) first).value;
        if (code != null) {
            result.error((String) code, (String) ((Holder) fourth).value, null);
        } else {
            result.success(((Holder) third).value);
        }
    }

    @Override
    public void success(Object reply) {
        if (reply instanceof Map) {
            ((AtomicReference) second).set(new NotifyRequest((Map) reply));
        }
        ((CountDownLatch) fourth).countDown();
    }

    @Override
    public void error(String code, String message, Object details) {
        ((CountDownLatch) fourth).countDown();
    }

    @Override
    public void notImplemented() {
        ((CountDownLatch) fourth).countDown();
    }
}
