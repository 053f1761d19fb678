// Stand-in for CameraX's Recorder (compile-only).
package unnamed;

import java.util.concurrent.Executor;

public final class RecorderImpl {
    public VideoEncoderSession session;
    public Object errorLogger;
    public Executor config;
    public Executor executor;
    public Object spec;
    public Object processorSetting;
    public boolean quirkEnabled;
    public StreamInfo streamInfo;

    public boolean isRecording() {
        return false;
    }

    public static Object toMediaSpec(Object spec) {
        return spec;
    }
}
