/*
 * Receives ApiRequester outcomes on the main thread: a parsed object, an error code with its
 * message, or a decoded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ResponseListener {
    public void onResult(String code, Object result);
    public void onError(String code, String message);
    public void onBitmap(Bitmap bitmap);
}
