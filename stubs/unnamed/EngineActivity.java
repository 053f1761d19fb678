// Stand-in for the Flutter embedding's fragment activity: creates an Engine in onCreate and
// attaches it, detaches it in onDestroy.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class EngineActivity extends Activity implements PluginBinding {
    public Engine engine;
    /** Set only when a Flutter fragment hosts the engine; this stand-in hosts none. */
    public EngineFragment flutterFragment;
    public final Fragments fragments = new Fragments(new FragmentHost(getFragmentManager()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine();
        onAttachedToEngine(engine);
    }

    @Override
    protected void onDestroy() {
        onDetachedFromEngine(engine);
        super.onDestroy();
    }

    public void onAttachedToEngine(Engine engine) {
    }

    public void onDetachedFromEngine(Engine engine) {
    }

    /** Stand-in for the fragment controller, which holds the fragment host. */
    public static final class Fragments {
        public final FragmentHost host;

        Fragments(FragmentHost host) {
            this.host = host;
        }
    }
}
