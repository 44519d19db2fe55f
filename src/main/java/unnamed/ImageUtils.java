package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Prepares pictures for upload: scaled down, then sent as base64 of a JPEG.
 */
public class ImageUtils {
    private static final int MAX_SIDE = 800;

    /**
     * Scales the picture down so that its longer side is at most MAX_SIDE; a smaller one is kept.
     * A picture that could not be read stays null; the upload then goes out without a file.
     */
    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap == null) return null;
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return side <= MAX_SIDE ? bitmap : scaleBitmap(bitmap, (float) MAX_SIDE / side);
    }

    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encode(out.toByteArray());
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
