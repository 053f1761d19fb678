// Stand-in for CameraX's EncoderImpl (compile-only).
package unnamed;

import android.media.MediaCodec;

public class Codec {
    public int state;
    public String tag;
    public Object inputSource;
    public boolean stopRequested;
    public boolean stopOnly;
    public boolean pendingFlush;
    public MediaCodec mediaCodec;

    /**
     * Release does nothing in this stub, while CameraX's encoder releases its MediaCodec.
     */
    public void release() {
    }

    public void releaseBuffers() {
    }

    public void setState(int state) {
    }

    public void restart() {
    }

    public void start() {
    }
}
