// Stand-in for kotlinx.coroutines NotCompleted marker (compile-only).
package unnamed;

public interface IncompleteMarker {
}
