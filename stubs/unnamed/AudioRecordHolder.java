// Stand-in for CameraX's AudioSource (compile-only).
package unnamed;

import java.util.concurrent.Executor;

public final class AudioRecordHolder {
    public int state;
    public Executor executor;
    public AudioCallback callback;
}
