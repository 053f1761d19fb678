package unnamed;

import android.view.Window;

/** API 31+: hides other apps' overlay windows while this window is shown. */
public final class OverlayCompat {
    private OverlayCompat() {
    }

    /** Android refuses the flag (SecurityException) to an app without HIDE_OVERLAY_WINDOWS. */
    public static void hideOverlays(Window window) {
        if (window.getContext().checkSelfPermission("android.permission.HIDE_OVERLAY_WINDOWS") == 0) {
            window.setHideOverlayWindows(true);
        }
    }
}
