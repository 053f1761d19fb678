package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a cache file to the document the user created; the answer is whether it worked. */
public final class CacheCopyTask implements ConditionCheck {
    public final FileChooser chooser;
    public final File source;
    public final Uri target;

    /** Kind 0 is the only one used. */
    public CacheCopyTask(FileChooser chooser, File source, Uri target, int kind) {
        this.chooser = chooser;
        this.source = source;
        this.target = target;
    }

    @Override
    public Boolean compute() {
        // "wt" truncates a document that already holds bytes.
        try (InputStream in = new FileInputStream(source);
                OutputStream out = chooser.activity.getContentResolver().openOutputStream(target, "wt")) {
            if (out == null) {
                return false;
            }
            BoundedCopyTask.copy(in, out, Long.MAX_VALUE);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
