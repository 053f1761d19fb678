// Stand-in for the Flutter embedding's FlutterFragment and its delegate.
package unnamed;

import android.app.Fragment;

public class EngineFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        /** True when the engine comes from the engine cache, whose plugins are registered there. */
        public boolean usesCachedEngine;
    }
}
