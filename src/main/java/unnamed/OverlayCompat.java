package unnamed;

import android.view.Window;

/** API 31+: hides other apps' overlay windows while this window is shown. */
public final class OverlayCompat {
    private OverlayCompat() {
    }

    public static void hideOverlays(Window window) {
        window.setHideOverlayWindows(true);
    }
}
