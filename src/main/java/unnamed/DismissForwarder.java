/*
 * Lets a DismissTarget that is not itself a listener be passed to
 * PopupWindow.setOnDismissListener; the target is fixed at construction.
 */
package unnamed;

import android.widget.PopupWindow;

/** Adapter: forwarda onDismiss ao DismissTarget. */
public final class DismissForwarder implements PopupWindow.OnDismissListener {
    public final DismissTarget target;

    public DismissForwarder(final DismissTarget target) {
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        this.target.onPopupDismissed();
    }
}
