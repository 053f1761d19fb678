// Stand-in for Kotlin's CoroutineContext.Element (compile-only).
package unnamed;

public interface ContextElement {
}
