package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Copies the document the user picked into a new file in dir, refusing one of more than maxBytes
 * with file_too_large. Answers the copy's path, the document's name, its size and MIME type.
 */
public final class BoundedCopyTask implements ConditionCheck {
    public final FileChooser chooser;
    public final Uri picked;
    public final File dir;
    public final long maxBytes;

    public BoundedCopyTask(FileChooser chooser, Uri picked, File dir, long maxBytes) {
        this.chooser = chooser;
        this.picked = picked;
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    @Override
    public Map compute() throws IOException, FileAccessException {
        String name = displayName();
        dir.mkdirs();
        File output = new File(dir, chooser.randomName());
        long size;
        try (InputStream in = chooser.activity.getContentResolver().openInputStream(picked)) {
            if (in == null) {
                throw new FileNotFoundException(picked.toString());
            }
            try (OutputStream out = new FileOutputStream(output)) {
                size = copy(in, out, maxBytes);
            }
        } catch (IOException e) {
            output.delete();
            throw e;
        }
        if (size < 0) {
            output.delete();
            throw new FileAccessException("file_too_large");
        }
        return MapUtils.mapOf(new MapEntry("path", output.getAbsolutePath()), new MapEntry("name", name),
                new MapEntry("size", size), new MapEntry("mime", FileChooser.resolveMimeType(name, false)));
    }

    /** The name the document's provider reports, else the URI's last segment. */
    private String displayName() {
        try (Cursor cursor = chooser.activity.getContentResolver().query(picked,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        String last = picked.getLastPathSegment();
        return last == null ? "file" : last;
    }

    /** Copies everything; the count of bytes copied, or -1 once more than limit bytes arrive. */
    public static long copy(InputStream in, OutputStream out, long limit) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            total += n;
            if (total > limit) {
                return -1;
            }
            out.write(buffer, 0, n);
        }
        return total;
    }
}
