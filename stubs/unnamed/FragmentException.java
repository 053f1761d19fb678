// Stand-in for AndroidX fragment's error for a fragment in the wrong state.
package unnamed;

public final class FragmentException extends IllegalStateException {
    public FragmentException(String message) {
        super(message);
    }
}
