/*
 * Keeps a VisibilityTracker's started flag in step with lifecycle events: true after ON_START and
 * false after ON_STOP.
 */
package unnamed;

public final class StartStopObserver implements StateObserver
{
    public final VisibilityTracker tracker;

    public StartStopObserver(final VisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onStateChanged(final LayerProvider layerProvider, final LifecycleEvent event) {
        final VisibilityTracker tracker = this.tracker;
        if (event == LifecycleEvent.ON_START) {
            tracker.started = true;
            return;
        }
        // Every other event leaves the flag unchanged.
        if (event == LifecycleEvent.ON_STOP) {
            tracker.started = false;
        }
    }
}
