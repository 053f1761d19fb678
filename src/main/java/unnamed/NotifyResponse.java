package unnamed;

/** One answer of the notify server to a poll. Fields other than status are set on 200 only. */
public final class NotifyResponse {
    public final int status;
    /** The server's alert counter, to be stored as the new cursor. */
    public long cursor;
    /** Longest hold in seconds the server grants. */
    public int serverMax;
    /** Alerts came after the cursor sent. */
    public boolean hasNew;
    /** One of those alerts is a group call. */
    public boolean groupCall;
    /** A call to this user is ringing now. */
    public boolean ringing;
    /** The account must be wiped from this device. */
    public boolean wipe;

    public NotifyResponse(int status) {
        this.status = status;
    }
}
