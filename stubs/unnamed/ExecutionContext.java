// Stand-in for Kotlin's CoroutineContext (compile-only).
package unnamed;

public interface ExecutionContext {
}
