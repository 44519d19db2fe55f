/*
 * Receives request outcomes tagged with the operation type and tag that RequestCallbackAdapter
 * attaches, plus decoded bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

public interface RequestCallback {
    public void onSuccess(String code, Object result, String operationType, String currentTag);
    public void onFailed(String code, Object result, String operationType, String currentTag);
    public void onBitmapSuccess(Bitmap bitmap);
}
