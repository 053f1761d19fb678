package unnamed;

import android.media.MediaDataSource;

/** Feeds a voice clip held in memory to MediaPlayer (kind 0 is the only kind built). */
public final class ByteArrayDataSource extends MediaDataSource {
    private byte[] bytes;

    public ByteArrayDataSource(int kind, byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        byte[] data = bytes;
        // -1 is end of stream, also after close.
        if (data == null || position >= data.length) {
            return -1;
        }
        int count = (int) Math.min(size, data.length - position);
        System.arraycopy(data, (int) position, buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        byte[] data = bytes;
        return data == null ? -1 : data.length;
    }

    @Override
    public void close() {
        bytes = null;
    }
}
