// Stand-in for Kotlin's ContinuationImpl (compile-only).
package unnamed;

public abstract class ContinuationImpl extends BaseContinuation {
    public ContinuationImpl(Continuation completion) {
        super(completion);
    }
}
