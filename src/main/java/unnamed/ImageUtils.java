package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/** Image decoding, scaling and size-bounded JPEG compression, and a few shared defaults. */
public final class ImageUtils {
    /** Images of more pixels than this (100 megapixels) are refused before decoding. */
    private static final long MAX_PIXELS = 100_000_000L;

    private ImageUtils() {
    }

    public static ServiceKey defaultConfig() {
        return new ServiceKey();
    }

    public static Executor defaultExecutor() {
        return MathUtils.directExecutor();
    }

    /**
     * Decodes the image that each call of source.compute() opens as a fresh InputStream. With
     * cover, the shorter side is kept at least maxSide where the image allows (power-of-two
     * subsampling only); otherwise the longer side is brought down to at most maxSide.
     */
    public static Bitmap decodeBitmap(ConditionCheck source, int maxSide, boolean cover) throws IOException, ErrorCodeException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new ErrorCodeException("image_unsupported");
        }
        if ((long) width * height > MAX_PIXELS) {
            throw new ErrorCodeException("image_too_large");
        }
        int side = cover ? Math.min(width, height) : Math.max(width, height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = open(source)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new ErrorCodeException("image_unsupported");
        }
        if (cover) {
            return decoded;
        }
        Bitmap scaled = scaleDown(decoded, maxSide);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    private static InputStream open(ConditionCheck source) throws IOException {
        try {
            return (InputStream) source.compute();
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The bitmap itself if its longer side is at most maxSide, else a scaled copy that fits. */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.max(width, height);
        if (side <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / side;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * JPEG bytes of at most maxBytes where possible: the quality is lowered in steps of 15 down
     * to 40, then the image shrinks by a quarter at a time, its longer side not below minSide.
     */
    public static byte[] compressJpeg(Bitmap bitmap, int maxBytes, int quality, int minSide) {
        Bitmap current = bitmap;
        try {
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                int side = Math.max(current.getWidth(), current.getHeight());
                if (out.size() <= maxBytes || (quality <= 40 && side <= minSide)) {
                    return out.toByteArray();
                }
                if (quality > 40) {
                    quality = Math.max(40, quality - 15);
                } else {
                    Bitmap smaller = scaleDown(current, Math.max(minSide, side * 3 / 4));
                    if (current != bitmap) {
                        current.recycle();
                    }
                    current = smaller;
                }
            }
        } finally {
            if (current != bitmap) {
                current.recycle();
            }
        }
    }
}
