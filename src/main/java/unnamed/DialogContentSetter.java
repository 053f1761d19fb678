/*
 * A callback whose kind chooses how a result is handled. With kind 0, the dialog fragment's view
 * becomes its dialog's content once a non-null value arrives; with any other kind, the value goes
 * to the holder's dispatcher in a new task.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public final class DialogContentSetter implements Callback {
    public final int kind;
    public final Object target;

    public DialogContentSetter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                LayerProvider layerProvider = (LayerProvider) obj;
                DialogHostFragment dialogFragment = (DialogHostFragment) obj2;
                // Only a fragment that shows a dialog is handled, and a null result does nothing.
                if (layerProvider != null && dialogFragment.showsDialog) {
                    View view = dialogFragment.requireView();
                    // A view already inside a parent cannot become dialog content, so this throws
                    // IllegalStateException.
                    if (view.getParent() != null) {
                        CallHandler.throwIllegalState("DialogFragment can not be attached to a container view");
                    }
                    if (dialogFragment.dialog != null) {
                        // Level 3 is Log.DEBUG, so the message is written only when debug logging
                        // is enabled.
                        if (FragmentLogger.isLoggingEnabled(3)) {
                            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.dialog);
                        }
                        dialogFragment.dialog.setContentView(view);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((CallbackHolder) obj2).dispatcher.dispatch(new TaskRunnable(this, 1, obj));
                return;
        }
    }
}
