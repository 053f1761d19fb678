/*
 * Lets the activity pick, capture and import files and images, and decides which MIME type a file
 * name may be shown with. startCamera and startPicker launch a picker or camera activity and keep
 * the pending result, request code, prefix, target file and camera file in fields until a new
 * request replaces them. Image imports run on one background thread through importImage.
 * processImage decodes, crops and compresses the image, and either returns avatar bytes in memory
 * or writes a JPEG file with a thumbnail. resolveMimeType strips the real type from executables
 * and active content such as HTML or SVG.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quadavik.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

public final class FileChooser {
    /**
     * These are extensions that a viewer could run or render as markup. resolveMimeType never
     * reports their real type.
     */
    public static final Set ACTIVE_CONTENT_EXTENSIONS = ListFactory.setOf(new String[]{"html", "htm", "xhtml", "xht", "shtml", "shtm", "mht", "mhtml", "svg", "svgz", "xml", "xsl", "xslt", "js", "mjs", "hta", "url", "desktop", "webloc"});
    public static final Set EXECUTABLE_EXTENSIONS = ListFactory.setOf(new String[]{"apk", "apks", "apkm", "xapk", "aab", "jar", "dex", "exe", "msi", "bat", "cmd", "com", "scr", "pif", "ps1", "vbs", "vbe", "wsf", "sh", "lnk", "reg", "jnlp", "appx", "msix", "appinstaller", "swf", "dmg", "pkg", "ipa", "deb", "rpm"});
    public static final Set ACTIVE_CONTENT_MIME_TYPES = ListFactory.setOf(new String[]{"text/html", "application/xhtml+xml", "image/svg+xml", "text/xml", "application/xml", "application/javascript", "text/javascript", "application/x-javascript"});
    /**
     * Holds every active-content MIME type plus the archive, installer and script types listed
     * here. A lookup that lands in this set counts as blocked even when the extension itself is
     * not listed.
     */
    public static final LinkedHashSet BLOCKED_MIME_TYPES = SetUtils.plus(FileChooser.ACTIVE_CONTENT_MIME_TYPES, ListFactory.setOf(new String[]{"application/vnd.android.package-archive", "application/java-archive", "application/x-msdownload", "application/x-sh", "application/x-shockwave-flash"}));
    public static final PatternHolder MIME_TYPE_PATTERN = new PatternHolder(1);
    public final MainActivity activity;
    public File cameraFile;
    public final String authority;
    public final SecureRandom random;

    public final Handler handler;
    public final ExecutorService executor;
    /**
     * 104857600 is 100 × 1024 × 1024 bytes.
     */
    public long maxBytes;
    public String defaultPrefix;
    public File pendingCacheFile;
    public MethodResult pendingResult;
    public File pendingFile;
    public int requestCode;

    public FileChooser(MainActivity activity) {
        super();
        this.activity = activity;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        this.random = new SecureRandom();
        this.defaultPrefix = "photo";
        this.maxBytes = 104857600L;
        // The FileProvider authority is built from the package name, so startCamera's content URIs
        // depend on a provider with this same authority.
        this.authority = activity.getPackageName() + ".files";
    }

    // Accepts only existing files inside the app's open cache directory.
    public final File resolveOpenFile(String path) throws IOException {
        // A null or empty path is rejected without touching the file system.
        if (path == null || path.length() == 0) {
            return null;
        }

        // Both paths are made canonical before they are compared, so ".." segments or symlinks
        // cannot lead outside the open directory.
        File root = new File(this.activity.getCacheDir(), "vantor-open").getCanonicalFile();
        File candidate = new File(path).getCanonicalFile();
        if (candidate.isFile()) {
            String candidatePath = candidate.getPath();
            // Adding the separator means the root directory itself does not match, and neither
            // does a sibling such as "vantor-open2". Only regular files strictly below the root
            // pass.
            if (StringUtils.startsWith(candidatePath, root.getPath() + File.separator, false)) {
                return candidate;
            }
        }

        return null;
    }

    public final void importImage(MethodResult result, ConditionCheck source) {
        try {
            // The work runs on the single-thread executor, so imports run one at a time in the
            // order they are sent. Once the executor refuses work, the caller gets the "closed"
            // error instead of an exception.
            this.executor.execute(new DispatchRunnable(source, this, result, 6));
        } catch (RejectedExecutionException unused) {
            result.error("file_error", "closed", null);
        }
    }

    /**
     * An "avatar" returns JPEG bytes only. Any other kind writes a JPEG into dir and returns its
     * path, size, original dimensions and a thumbnail.
     */
    public final Map processImage(String kind, File dir, ConditionCheck source) throws IOException, ErrorCodeException {
        if (StringUtils.areEqual(kind, "avatar")) {
            Bitmap decoded = ImageUtils.decodeBitmap(source, 0x200, true);
            byte[] bytes;
            try {
                // Crops the largest square from the centre. For example, 800×600 gives size 600
                // with offsets (100, 0).
                int size = Math.min(decoded.getWidth(), decoded.getHeight());
                Bitmap square = Bitmap.createBitmap(decoded, (decoded.getWidth() - size) / 2, (decoded.getHeight() - size) / 2, size, size);
                Bitmap scaled = ImageUtils.scaleDown(square, 0x200);
                // The cropped bitmap is recycled only when it is neither the scaled result nor the
                // decoded bitmap. Either may be the same object when no crop or scale was needed,
                // and recycling it here would break later use.
                if (scaled != square && square != decoded) {
                    square.recycle();
                }

                try {
                    bytes = ImageUtils.compressJpeg(scaled, 0x20000, 85, 0x80);
                } finally {
                    if (scaled != decoded) {
                        scaled.recycle();
                    }
                }
            } finally {
                decoded.recycle();
            }

            return MapUtils.mapOf(new MapEntry("bytes", bytes), new MapEntry("mime", "image/jpeg"));
        }

        // The name is 24 random hex characters, so files in dir do not collide in practice.
        dir.mkdirs();
        File output = new File(dir, this.randomName().concat(".jpg"));
        Bitmap bitmap = ImageUtils.decodeBitmap(source, 0x800, false);
        int width;
        int height;
        byte[] thumbnail;
        try {
            FileOutputStream stream = new FileOutputStream(output);
            try {
                // If compress returns false, ErrorCodeException is thrown. The catch below then
                // deletes the partly written output file.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                    throw new ErrorCodeException("image_unsupported");
                }

                // Syncing before close forces the bytes to storage before the returned path is
                // handed out.
                stream.getFD().sync();
            } catch (Throwable error) {
                // The stream is closed, with any close failure added as suppressed, and the
                // original error is rethrown so the outer catch deletes the file.
                CloseUtils.closeSuppressed(stream, error);
                throw error;
            }

            stream.close();
            // Width and height come from the decoded bitmap, which was bounded when decoded, not
            // from the source image.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // The thumbnail comes from the same bitmap, scaled down, and is returned as in-memory
            // bytes next to the file path.
            Bitmap preview = ImageUtils.scaleDown(bitmap, 0x140);
            try {
                thumbnail = ImageUtils.compressJpeg(preview, 0x4000, 70, 0x30);
            } finally {
                if (preview != bitmap) {
                    preview.recycle();
                }
            }
        } catch (Throwable error) {
            // A partly written file is not left behind.
            output.delete();
            throw error;
        } finally {
            bitmap.recycle();
        }

        // The size is read from the closed file, so it is the length actually written.
        return MapUtils.mapOf(new MapEntry("path", output.getAbsolutePath()), new MapEntry("mime", "image/jpeg"), new MapEntry("size", Long.valueOf(output.length())), new MapEntry("width", Integer.valueOf(width)), new MapEntry("height", Integer.valueOf(height)), new MapEntry("thumbnail", thumbnail));
    }

    public final String randomName() throws IOException {
        // Twelve random bytes each become two hex characters, 24 in all. A negative byte such as
        // -1 is formatted as "ff", so each byte is exactly two characters.
        byte[] bytes = new byte[12];
        this.random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    // Active content and executables never keep their own MIME type; when allowed,
    // active content is reported as plain text instead.
    public static String resolveMimeType(String name, boolean allowPlainText) {
        // The extension is the text after the last dot. "a.tar.gz" gives "gz", while "README" and
        // "file." both give an empty extension, which skips the lookup.
        int dot = name.lastIndexOf('.', name.length() - 1);
        String extension = dot == -1 ? "" : name.substring(dot + 1, name.length());
        Locale locale = Locale.ROOT;
        String lowerExtension = extension.toLowerCase(locale);
        String mimeType = null;
        String candidate = lowerExtension.length() > 0 ? lowerExtension : null;
        if (candidate != null) {
            String fromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(candidate);
            if (fromExtension != null) {
                PatternHolder pattern = FileChooser.MIME_TYPE_PATTERN;
                // A type from MimeTypeMap is used only if it fully matches MIME_TYPE_PATTERN.
                // Otherwise it is treated as unknown.
                if (((Pattern) pattern.value).matcher(fromExtension).matches()) {
                    mimeType = fromExtension;
                }
            }
        }

        boolean blocked = FileChooser.ACTIVE_CONTENT_EXTENSIONS.contains(lowerExtension)
                || FileChooser.EXECUTABLE_EXTENSIONS.contains(lowerExtension)
                || (mimeType != null && FileChooser.BLOCKED_MIME_TYPES.contains(mimeType.toLowerCase(locale)));
        // An unblocked file with no usable type falls back to application/octet-stream.
        if (!blocked) {
            if (mimeType == null) {
                return "application/octet-stream";
            }

            return mimeType;
        }

        // With plain text allowed, only active content becomes text/plain. For example,
        // "page.html" gives text/plain, while "app.apk" gives application/octet-stream because its
        // extension is executable.
        if (allowPlainText) {
            if (!FileChooser.ACTIVE_CONTENT_EXTENSIONS.contains(lowerExtension)) {
                if (mimeType == null) {
                    return "application/octet-stream";
                }

                if (!FileChooser.ACTIVE_CONTENT_MIME_TYPES.contains(mimeType.toLowerCase(locale))) {
                    return "application/octet-stream";
                }
            }

            return "text/plain";
        }

        return "application/octet-stream";
    }

    /**
     * Launches the camera with request code 7304. kind becomes the pending prefix and dir the
     * pending target, and the photo is captured first into an empty file in the cache's camera
     * directory.
     */
    public final void startCamera(String kind, File dir, MethodResult result) {
        Context context = this.activity;
        File cameraDir = new File(context.getCacheDir(), "vantor-camera");
        File photo;
        try {
            cameraDir.mkdirs();
            photo = new File(cameraDir, this.randomName().concat(".jpg"));
            // The file is created empty beforehand, so FileProvider can build a URI for an
            // existing file for the camera to write into.
            photo.createNewFile();
        } catch (IOException error) {
            result.error("file_error", error.getClass().getSimpleName(), null);
            return;
        }

        Uri uri = FileProvider.getUriForFile(context, this.authority, photo);
        // The ClipData carries the same URI so the read and write grant reaches the camera app.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("", uri));
        // Launching comes before cameraFile is set, because startPicker deletes the cameraFile
        // left by any earlier pending request. Setting it first would delete this new photo.
        this.startPicker(intent, 7304, kind, dir, result);
        // startPicker clears pendingResult when no activity can handle the intent. A match here
        // means the launch succeeded, and a mismatch means the empty photo file is deleted.
        if (this.pendingResult == result) {
            this.cameraFile = photo;
            return;
        }

        photo.delete();
    }

    /**
     * Only one request can be pending. An earlier one is completed with success(null) and its
     * camera file deleted before the new request replaces it.
     */
    public final void startPicker(Intent intent, int requestCode, String defaultPrefix, File pendingFile, MethodResult pendingResult) {
        MethodResult previous = this.pendingResult;
        if (previous != null) {
            this.pendingResult = null;
            File camera = this.cameraFile;
            if (camera != null) {
                camera.delete();
            }

            this.cameraFile = null;
            this.pendingCacheFile = null;
            previous.success(null);
        }

        this.pendingResult = pendingResult;
        this.requestCode = requestCode;
        this.defaultPrefix = defaultPrefix;
        this.pendingFile = pendingFile;
        try {
            // The outcome comes back to the activity under requestCode. The fields set above have
            // to be in place before the launch.
            this.activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException unused) {
            this.pendingResult = null;
            pendingResult.error("picker_unavailable", null, null);
        }
    }
}
