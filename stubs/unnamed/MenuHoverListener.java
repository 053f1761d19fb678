// Stand-in for AppCompat's MenuItemHoverListener.
package unnamed;

import android.view.MenuItem;

public interface MenuHoverListener {
    void cancelPendingCallbacks(OverlayState state, MenuItem item);

    void scheduleDelayedCallback(OverlayState state, OverlayItem item);
}
