package unnamed;

/** Null-safe equality. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object a, Object b) {
        return StringUtils.areEqual(a, b);
    }
}
