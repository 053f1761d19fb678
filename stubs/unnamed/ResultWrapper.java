// Stand-in for Kotlin's Result (compile-only).
package unnamed;

public final class ResultWrapper {
    public ResultWrapper(Object value) {
    }
}
