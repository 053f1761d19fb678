/*
 * Holds a dispatcher, a target and an action code, and on run hands the target to one of the
 * dispatcher's three dispatch methods, chosen by that code.
 */
package unnamed;

public final class DispatchTargetRunnable implements Runnable {
    public final int action;
    public final Dispatcher dispatcher;
    public final DispatchTarget target;

    /**
     * The parameter order (dispatcher, target, action) differs from the field order, and action is
     * stored as given without any check.
     */
    public DispatchTargetRunnable(Dispatcher dispatcher, DispatchTarget target, int action) {
        this.action = action;
        this.dispatcher = dispatcher;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 and 1 pick primary and secondary dispatch. Every other action value falls back, so
        // unknown codes never throw.
        switch (this.action) {
            case 0: {
                this.dispatcher.dispatchPrimary(this.target);
                return;
            }
            case 1: {
                this.dispatcher.dispatchSecondary(this.target);
                return;
            }
            default: {
                this.dispatcher.dispatchFallback(this.target);
            }
        }
    }
}
