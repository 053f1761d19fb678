package unnamed;

public final class RangeUtils {
    private RangeUtils() {
    }

    /** Returns value held within min..max. */
    public static long clamp(long value, long min, long max) {
        return MathUtils.clamp(value, min, max);
    }
}
