// Stand-in for an outside library's dispatcher that DispatchTargetRunnable hands a target to: called
// members only.
package unnamed;

public interface Dispatcher {
    void dispatchPrimary(DispatchTarget target);

    void dispatchSecondary(DispatchTarget target);

    void dispatchFallback(DispatchTarget target);
}
