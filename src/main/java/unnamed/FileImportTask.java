/*
 * Wraps one image import for a background run. compute passes FileChooser.processImage the mode,
 * the output dir and an opener lambda that opens a new InputStream on each call, reading either
 * the picked URI or the camera file.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * Imports one image through FileChooser.processImage. Kind 2 reads the photo the camera wrote and
 * then deletes it; kind 3 reads the image the user picked.
 */
public final class FileImportTask implements ConditionCheck {
    public final int kind;
    public final FileChooser chooser;
    public final String mode;
    public final File dir;
    public final File camera;
    public final Uri picked;

    /**
     * The camera constructor: only camera is set and picked is left null.
     */
    public FileImportTask(File camera, FileChooser chooser, String mode, File dir, int kind) {
        this(kind, chooser, mode, dir, camera, null);
    }

    public FileImportTask(FileChooser chooser, String mode, File dir, Uri picked, int kind) {
        this(kind, chooser, mode, dir, null, picked);
    }

    private FileImportTask(int kind, FileChooser chooser, String mode, File dir, File camera, Uri picked) {
        this.kind = kind;
        this.chooser = chooser;
        this.mode = mode;
        this.dir = dir;
        this.camera = camera;
        this.picked = picked;
    }

    @Override
    public Map compute() throws Exception {
        if (kind == 3) {
            return chooser.processImage(mode, dir, () -> chooser.activity.getContentResolver().openInputStream(picked));
        }
        // The finally deletes the camera file whether processImage returns or throws, so a failed
        // import leaves no capture behind.
        try {
            return chooser.processImage(mode, dir, () -> new FileInputStream(camera));
        } finally {
            camera.delete();
        }
    }
}
