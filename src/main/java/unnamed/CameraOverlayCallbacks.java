/*
 * Declares the callbacks an overlay host calls: attach with a context and state, reset, event,
 * state, transition and item notifications, and an enabled check.
 */
package unnamed;

import android.content.Context;

public interface CameraOverlayCallbacks {
    void onAttach(final Context context, final OverlayState state);
    void onReset();
    boolean onEvent(final OverlayEvent event);
    void onStateChanged(final OverlayState state, final boolean isExpanded);
    void onTransition(final TransitionData transition);
    boolean isEnabled();
    boolean onItemSelected(final OverlayItem item);
    boolean onItemRemoved(final OverlayItem item);
}
