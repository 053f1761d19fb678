// Stand-in for the Kotlin runtime's error for an operation a collection does not support.
package unnamed;

public final class UnsupportedException extends UnsupportedOperationException {
}
