// Stand-in for CameraX's VideoEncoderSession (compile-only).
package unnamed;

import java.util.concurrent.Executor;

public final class VideoEncoderSession {
    public int state;
    public RenderRequest surfaceRequest;
    public FutureHolder releasedHolder;
    public FutureHolder readyHolder;
    public CompleterFuture releasedCompleter;
    public CompleterFuture readyCompleter;
    public Executor callbackExecutor;

    /**
     * All three arguments are ignored here, unlike CameraX, which keeps them.
     */
    public VideoEncoderSession(Object errorLogger, Executor config, Executor executor) {
    }
}
