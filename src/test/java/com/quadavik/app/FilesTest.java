/*
 * Exercises the "chopik/files" channel of a freshly set-up MainActivity under Robolectric: picking
 * images, taking photos, picking documents, saving and opening files, and cleaning up the cache.
 * Each picker test calls a method through the engine's dispatcher and then plays the started
 * activity with answer(), which checks the request code, delivers the result and waits until the
 * reply is done. Inputs are real files written to the app's files directory and handed back as
 * file URIs. Outputs are checked on disk under the cache directory, which every outDir must lie
 * inside.
 */
package com.quadavik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageDispatcher.Reply;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private MainActivity a;
    private File cache;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        cache = a.getCacheDir();
    }

    /**
     * Reads the varargs as key, value, key, value; keys must be strings and the count must be
     * even, or the cast or the i + 1 index throws.
     */
    private Reply call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return a.engine.dispatcher.invokeMethod("chopik/files", method, args);
    }

    /** Plays the picker the app started: checks its request code and answers it. */
    private Reply answer(Reply reply, int requestCode, int resultCode, Uri data) throws Exception {
        // Consumes the recorded start, so each picker can be answered only once; if nothing was
        // started this is null and the test fails on the next line.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // A null URI sends no intent at all, as a cancelled picker does.
        shadowOf(a).receiveResult(started.intent, resultCode, data == null ? null : new Intent().setData(data));
        return await(reply);
    }

    /** Runs the main looper until the reply the import thread posts has come. */
    private static Reply await(Reply reply) throws Exception {
        // Up to 1000 rounds of 5 ms, about five seconds, each also running whatever was posted to
        // the main looper.
        for (int i = 0; i < 1000 && !reply.done; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(reply.done);
        return reply;
    }

    /**
     * A flat blue fill compresses to little, while noise from a fixed seed gives the same
     * incompressible pixels on every run.
     */
    private static byte[] png(int width, int height, boolean noise) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        if (noise) {
            int[] pixels = new int[width * height];
            Random random = new Random(7);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xFF000000 | random.nextInt();
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        return out.toByteArray();
    }

    private File file(File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Stands in for what a picker returns: a file always named "picked" in the files directory,
     * outside the cache, so the app must copy it to import it.
     */
    private Uri picked(byte[] bytes) throws Exception {
        return Uri.fromFile(file(a.getFilesDir(), "picked", bytes));
    }

    @Test
    public void pickImageWritesJpegAndThumbnail() throws Exception {
        File in = new File(cache, "in");
        Reply reply = call("pickImage", "outDir", in.getPath(), "mode", "photo");
        // 7303 is the request code the test expects for the image picker.
        Map map = (Map) answer(reply, 7303, Activity.RESULT_OK, picked(png(1200, 800, true))).value;
        File out = new File((String) map.get("path"));
        // Canonical files are compared so that differing spellings of the same directory still
        // match.
        assertEquals(in.getCanonicalFile(), out.getParentFile().getCanonicalFile());
        assertEquals(out.length(), ((Number) map.get("size")).longValue());
        assertEquals("image/jpeg", map.get("mime"));
        assertEquals(1200, map.get("width"));
        assertEquals(800, map.get("height"));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(1200, saved.getWidth());
        // Noise does not compress: the thumbnail drops quality, then size, to fit 16 KiB.
        byte[] thumb = (byte[]) map.get("thumbnail");
        int width = BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth();
        // How far the thumbnail shrank is not fixed, so only its range is checked: at most 16384
        // bytes, narrower than 320 and at least 48 wide.
        assertTrue(thumb.length <= 16384 && width < 320 && width >= 48);
    }

    @Test
    public void avatarIsSquare512JpegWithinLimit() throws Exception {
        Reply reply = call("pickImage", "outDir", cache + "/in", "mode", "avatar");
        Map map = (Map) answer(reply, 7303, Activity.RESULT_OK, picked(png(1200, 800, false))).value;
        byte[] bytes = (byte[]) map.get("bytes");
        Bitmap avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A 1200 by 800 source still yields 512 by 512, so the avatar is square whatever the
        // source's aspect.
        assertEquals(512, avatar.getWidth());
        assertEquals(512, avatar.getHeight());
        assertEquals("image/jpeg", map.get("mime"));
        // A noisy avatar fits 128 KiB by a lower quality, keeping its size.
        reply = call("pickImage", "outDir", cache + "/in", "mode", "avatar");
        bytes = (byte[]) ((Map) answer(reply, 7303, Activity.RESULT_OK, picked(png(900, 700, true))).value).get("bytes");
        assertTrue(bytes.length <= 131072);
        assertEquals(512, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void outDirMustLieInsideCache() throws Exception {
        // One case each: a path outside the cache, the cache root itself, a traversal that climbs
        // back out, a sibling whose name merely starts with the cache path, and the empty string.
        for (String dir : new String[]{"/tmp", cache.getPath(), cache + "/../x", cache + "2/x", ""}) {
            Reply reply = call("pickImage", "outDir", dir, "mode", "photo");
            // The refusal comes back without waiting; the dir argument names the failing case.
            assertEquals(dir, "bad_args", reply.errorCode);
        }
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void undecodableImageAnswersItsCode() throws Exception {
        // As on a device: Robolectric's legacy decoder otherwise makes a 100x100 bitmap of anything.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Reply reply = call("pickImage", "outDir", cache + "/in", "mode", "photo");
        answer(reply, 7303, Activity.RESULT_OK, picked("not an image".getBytes()));
        assertEquals("image_unsupported", reply.errorCode);
        // No partial output is left behind. list() returns null for a folder that does not exist,
        // so this also requires the folder to have been made.
        assertEquals(0, new File(cache, "in").list().length);
    }

    @Test
    public void takePhotoAsksCameraThenImportsTheCapture() throws Exception {
        Reply denied = call("takePhoto", "outDir", cache + "/cam", "mode", "photo");
        // Without the camera permission, the call first asks for it with request code 7307; the
        // empty grant array below counts as a refusal.
        assertEquals(7307, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(7307, new String[]{"android.permission.CAMERA"}, new int[0]);
        assertEquals("camera_denied", denied.errorCode);
        assertEquals("denied", a.engine.dispatcher.invokeMethod("chopik/platform", "cameraPermission", null).value);

        shadowOf(a.getApplication()).grantPermissions("android.permission.CAMERA");
        Reply reply = call("takePhoto", "outDir", cache + "/cam", "mode", "photo");
        // Peek rather than take, so that answer() can still consume this start below.
        Intent capture = shadowOf(a).peekNextStartedActivityForResult().intent;
        // "output" is the key of MediaStore.EXTRA_OUTPUT, which tells the camera where to write.
        Uri output = capture.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        assertEquals("com.quadavik.app.files", output.getAuthority());
        // The camera app writes through the provider.
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            out.write(png(640, 480, false));
        }
        // 7304 is the capture request code; no data URI comes back because the image is already at
        // the output URI.
        Map map = (Map) answer(reply, 7304, Activity.RESULT_OK, null).value;
        assertEquals(640, map.get("width"));
        assertTrue(new File((String) map.get("path")).isFile());
        assertEquals(0, new File(cache, "vantor-camera").list().length);
    }

    @Test
    public void pickDocumentCopiesWithinTheLimit() throws Exception {
        File docs = new File(cache, "docs");
        Reply reply = call("pickDocument", "outDir", docs.getPath(), "maxBytes", 10);
        answer(reply, 7305, Activity.RESULT_OK, picked(new byte[100]));
        assertEquals("file_too_large", reply.errorCode);
        assertEquals(0, docs.list().length);

        reply = call("pickDocument", "outDir", docs.getPath(), "maxBytes", 10);
        Map map = (Map) answer(reply, 7305, Activity.RESULT_OK, picked(new byte[]{1, 2, 3, 4, 5})).value;
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(new File((String) map.get("path")).toPath()));
        assertEquals("picked", map.get("name"));
        assertEquals(5L, ((Number) map.get("size")).longValue());
    }

    @Test
    public void saveFileCopiesOpenFileToCreatedDocument() throws Exception {
        // The source lies in the vantor-open folder of the cache; the paths tried at the end lie
        // elsewhere and are refused.
        File source = file(new File(cache, "vantor-open"), "report.pdf", "hello".getBytes());
        File document = new File(a.getFilesDir(), "created.pdf");
        Reply reply = call("saveFile", "path", source.getPath(), "mime", "application/pdf", "name", "report.pdf");
        // The created document's URI comes back under request code 7306, and the call answers true
        // once the bytes have been copied.
        assertEquals(true, answer(reply, 7306, Activity.RESULT_OK, Uri.fromFile(document)).value);
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(document.toPath()));

        reply = call("saveFile", "path", source.getPath(), "name", "report.pdf");
        // A cancelled picker answers false rather than an error code.
        assertEquals(false, answer(reply, 7306, Activity.RESULT_CANCELED, null).value);
        File outside = file(a.getFilesDir(), "secret", new byte[1]);
        assertEquals("bad_args", call("saveFile", "path", outside.getPath()).errorCode);
        // cache/x is created so that the next refusal depends on where vantor-open/../x resolves,
        // which is cache/x, and not on a missing file.
        file(cache, "x", new byte[1]);
        assertEquals("bad_args", call("saveFile", "path", cache + "/vantor-open/../x").errorCode);
    }

    @Test
    public void openFileServesOnlyOpenFolderThroughProvider() throws Exception {
        assertEquals(cache.getAbsolutePath(), call("cacheDir").value);
        File page = file(new File(cache, "vantor-open"), "page.html", "<b>x</b>".getBytes());
        assertEquals(true, call("openFile", "path", page.getPath()).value);
        // The started activity is a chooser; the viewer intent it wraps sits in EXTRA_INTENT.
        Intent view = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Active content is never opened as HTML.
        assertEquals("text/plain", view.getType());
        try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
            assertEquals("<b>x</b>", new String(in.readAllBytes()));
        }
        File other = file(a.getFilesDir(), "page.html", new byte[1]);
        // A file with the same name outside vantor-open is refused with false, not with an error
        // code.
        assertEquals(false, call("openFile", "path", other.getPath()).value);
    }

    @Test
    public void cleanupRemovesOnlyOldChooserFiles() throws Exception {
        // An hour-old file one folder deep shows that nested folders are searched.
        File old = file(new File(cache, "vantor-open/sub"), "old", new byte[1]);
        old.setLastModified(System.currentTimeMillis() - 3_600_000L);
        File fresh = file(new File(cache, "vantor-camera"), "fresh", new byte[1]);
        // This file has the same old timestamp but sits directly in the cache, outside both
        // chooser folders.
        File elsewhere = file(cache, "other", new byte[1]);
        elsewhere.setLastModified(old.lastModified());
        // With a one-minute threshold only the hour-old file qualifies, and the answer 1 matches
        // that single removal; the reply arrives later, hence the await.
        assertEquals(1, await(call("cleanup", "olderThanMs", 60_000)).value);
        assertFalse(old.exists());
        assertTrue(fresh.exists() && elsewhere.exists());
    }
}
