// Stand-in for androidx.core's ContextCompat.getMainExecutor.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutors {
    public static Executor mainExecutor(Context context) {
        // Needs API 28+, unlike ContextCompat.
        return context.getMainExecutor();
    }
}
