// Stand-in for Kotlin's BaseContinuationImpl (compile-only).
package unnamed;

public abstract class BaseContinuation implements Continuation {
    public BaseContinuation(Continuation completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
