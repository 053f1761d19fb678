// Stand-in for the Flutter plugin binding: the application context a plugin runs in.
package unnamed;

import android.content.Context;

public interface PluginBinding {
    Context getApplicationContext();
}
