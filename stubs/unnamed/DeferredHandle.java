// Stand-in for kotlinx.coroutines Deferred (compile-only).
package unnamed;

public interface DeferredHandle {
}
