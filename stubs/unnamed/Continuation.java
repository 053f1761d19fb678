// Stand-in for Kotlin's Continuation (compile-only).
package unnamed;

public interface Continuation {
}
