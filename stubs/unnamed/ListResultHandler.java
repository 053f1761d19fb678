// Stand-in for an outside library's list-result adapter (compile-only).
package unnamed;

import java.util.List;

public final class ListResultHandler {
    public Listener listener;

    public interface Listener {
        void onSuccess(List list);

        void onError(Throwable error);
    }
}
