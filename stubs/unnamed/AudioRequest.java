// Stand-in for flutter_webrtc's audio request with its reply handler (compile-only).
package unnamed;

import android.os.Handler;

public final class AudioRequest {
    public Handler handler;
}
