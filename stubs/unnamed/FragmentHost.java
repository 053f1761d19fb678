// Stand-in for the fragment host callbacks of a fragment activity: its fragment manager.
package unnamed;

import android.app.FragmentManager;

public final class FragmentHost {
    public final FragmentManager fragmentManager;

    public FragmentHost(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
