// Stand-in for an outside library's map-entry handler (compile-only).
package unnamed;

import java.util.Map;

public interface EntryHandler {
    void handle(EntryKey key, Map.Entry entry);
}
