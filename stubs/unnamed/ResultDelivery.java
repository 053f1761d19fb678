// Stand-in for the camera plugin's helpers that complete a pending Pigeon reply.
package unnamed;

public final class ResultDelivery {
    public static void deliverSuccess(ReplyPayload value, PendingReply reply) {
        reply.complete(value);
    }

    public static void deliverLong(long value, PendingReply reply) {
        reply.complete(value);
    }

    public static void deliverError(Throwable t, PendingReply reply) {
        reply.complete(t);
    }
}
