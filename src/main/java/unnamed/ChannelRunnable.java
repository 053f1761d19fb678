package unnamed;

/** Kind 0: asks Dart over `chopik/backup` to run the backup (method `run`). */
public final class ChannelRunnable implements Runnable {
    public final MessageChannel channel;

    public ChannelRunnable(MessageChannel channel, int kind) {
        this.channel = channel;
    }

    @Override
    public void run() {
        channel.send("run", null, null);
    }
}
