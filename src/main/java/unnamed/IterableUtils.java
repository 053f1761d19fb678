/*
 * Both methods delegate to CollectionUtils.collectionSizeOrDefault: a Collection reports its own
 * size (a three-item list gives 3), and any other Iterable gets defaultSize.
 */
package unnamed;

/** Size hints for iterables. */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static int sizeOr(Iterable items, int defaultSize) {
        return CollectionUtils.collectionSizeOrDefault(items, defaultSize);
    }

    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return CollectionUtils.collectionSizeOrDefault(items, defaultSize);
    }
}
