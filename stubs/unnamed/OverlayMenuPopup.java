// Stand-in for AppCompat's menu CascadingMenuPopup (compile-only).
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class OverlayMenuPopup {
    public Handler handler;
    public final ArrayList entries = new ArrayList();
}
