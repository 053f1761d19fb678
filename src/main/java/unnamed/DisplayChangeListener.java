/*
 * Drops the cached display and cached display size held by a DisplayInfoManager whenever any
 * display is added, changed or removed, whatever its id.
 */
package unnamed;

import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements DisplayManager.DisplayListener
{
    public final DisplayInfoManager manager;

    public DisplayChangeListener(final DisplayInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDisplayAdded(final int n) {
        final DisplayInfoManager manager = this.manager;
        // Both fields are cleared inside the manager's lock, so code that synchronizes on the same
        // lock never sees one field cleared without the other.
        synchronized (manager.lock) {
            manager.cachedDisplay = null;
            manager.cachedDisplaySize = null;
        }
    }

    @Override
    public final void onDisplayChanged(final int n) {
        final DisplayInfoManager manager = this.manager;
        synchronized (manager.lock) {
            manager.cachedDisplay = null;
            manager.cachedDisplaySize = null;
        }
    }

    @Override
    public final void onDisplayRemoved(final int n) {
        final DisplayInfoManager manager = this.manager;
        synchronized (manager.lock) {
            manager.cachedDisplay = null;
            manager.cachedDisplaySize = null;
        }
    }
}
