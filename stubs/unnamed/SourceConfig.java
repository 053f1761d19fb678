// Stand-in for an audio plugin's source list (compile-only).
package unnamed;

import java.util.List;

public final class SourceConfig {
    public List sources;
}
