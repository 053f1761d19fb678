// Stand-in for an audio plugin's player base class (compile-only).
package unnamed;

import java.util.List;

public class AudioPlayerBase {
    public void setListener(ActionCallback listener) {
    }

    public void start() {
    }

    public void setSources(List sources) {
    }
}
