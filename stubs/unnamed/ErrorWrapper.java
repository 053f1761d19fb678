// Stand-in for Kotlin's Result failure (compile-only).
package unnamed;

public final class ErrorWrapper {
    public ErrorWrapper(Throwable error) {
    }
}
