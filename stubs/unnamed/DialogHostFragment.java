// Stand-in for AndroidX DialogFragment (compile-only).
package unnamed;

import android.app.Dialog;
import android.view.View;

public class DialogHostFragment {
    public boolean showsDialog;
    public Dialog dialog;

    /**
     * Gives null; AndroidX throws IllegalStateException instead.
     */
    public View requireView() {
        return null;
    }
}
