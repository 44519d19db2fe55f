/*
 * Uploads and downloads the member avatar. uploadAvatar posts the given file string, and its
 * success shows a toast. downloadAvatar requests the raw image, which comes back through
 * onBitmapSuccess to the view rather than through onSuccess.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.valnolor.creditloan.mode.navi.UploadMemberImgRes;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class AvatarPresenter extends RequestErrorPresenter<AvatarView> {

    public void uploadAvatar(String file) {
        // A null file sends nothing and gives the user no feedback.
        if (file != null) {
            ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("file", file);
            apiRequest.sendPost(params, RequestInfo.UPLOAD_MEMBER_IMG, UploadMemberImgRes.class, this);
        }
    }

    public void downloadAvatar() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileName", "hytx");
        apiRequest.sendRaw(params, RequestInfo.DOWNLOAD_MEMBER_IMG, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        // Hidden for any successful reply, although neither request in this class shows it.
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.UPLOAD_MEMBER_IMG.getOperationType().equals(operationType)) {
            Toast.makeText(getView().getBaseActivity(), "头像上传成功", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBitmapSuccess(Bitmap bitmap) {
        getView().showAvatar(bitmap);
    }

}
