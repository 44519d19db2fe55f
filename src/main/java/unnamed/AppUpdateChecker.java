/*
 * Checks the server for a newer app build and either shows an update dialog or reports that the
 * check is done. checkUpdate shows a wait dialog and sends the version and platform strings from
 * resources. The response comes back through onSuccess or onFailed, and each one hides the dialog.
 * The context must be a BaseActivity, because every UI step casts it. The listener must be set
 * through setUpdateListener before a response arrives, since both outcomes call it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.BaseMode;
import com.valnolor.creditloan.mode.version.AppVersionCheckModel;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class AppUpdateChecker implements RequestCallback {

    private Context context;
    /**
     * Handed to the update dialog, or told directly that the check finished when no dialog is
     * shown or the request fails.
     */
    private UpdateDialog.Listener listener;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * The result arrives asynchronously on this object's callbacks, so the wait dialog stays up
     * until onSuccess or onFailed runs.
     */
    public void checkUpdate() {
        ((BaseActivity) context).showWaitDialog();
        ApiRequest request = new ApiRequest(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("version", context.getString(R.string.version));
        params.put("platform", context.getString(R.string.platform));
        request.send(params, RequestInfo.APP_VERSION_CHECK, AppVersionCheckModel.class, this);

    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        ((BaseActivity) context).hideWaitDialog();
        AppVersionCheckModel mode = (AppVersionCheckModel) obj;


        // A null updateType counts as "no update" without calling needsUpdate; otherwise the
        // dialog takes over and onCheckFinished is left to the listener it was given.
        if (mode.body.data.updateType != null && needsUpdate(mode.body.data.updateType, mode.body.data.currentVersion)){
            UpdateDialog dialog = new UpdateDialog(context, mode.body);
            dialog.setListener(listener);
            dialog.show();
        } else {
            listener.onCheckFinished();
        }

    }

    // "2" always needs the update; "1" only when the offered version differs from the stored one
    private boolean needsUpdate(String updateType, String currentVersion) {
        // Example: with updateType "1", offered version "2.0" and stored version "1.9", the
        // versions differ, so this returns true; if both were "2.0" it returns false.
        return "2".equals(updateType) || ("1".equals(updateType) && !currentVersion.equals(UserPrefs.getInstance(context).getAppVersion()));
    }

    /**
     * Required by RequestCallback; this request never returns an image, so nothing is done.
     */
    @Override
    public void onBitmapSuccess(Bitmap bitmap) {

    }

    public void setUpdateListener(UpdateDialog.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(String code, Object obj, String operationType, String currentTag) {
        ((BaseActivity) context).hideWaitDialog();
        // A failure carries either a plain message string or a parsed BaseMode whose errMsg()
        // supplies the text for the toast.
        if (obj instanceof String) {
            ((BaseActivity) context).showToast(String.valueOf(obj));
        } else {
            BaseMode mode = (BaseMode) obj;
            ((BaseActivity) context).showToast(mode.errMsg());
        }

        // Called after the toast so the caller can continue as if no update were needed.
        listener.onCheckFinished();
    }

}
