/*
 * Sends identity images to the server and then submits them, driving the screen through
 * RefreshView. uploadImage posts one image, identified by its type and a token, and a successful
 * upload asks the view to refresh. submitImageUrl sends the final submit request, and when it
 * succeeds the activity returns RESULT_OK and closes. Both requests report back to this
 * presenter's onSuccess.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.mode.perfectInfo.PerfectInfoSubmitImgUrlRes;
import com.valnolor.creditloan.mode.perfectInfo.PerfectInfoUploadPicRes;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class ImageUploadPresenter extends RequestErrorPresenter<RefreshView> {

    /**
     * Sent with sendPost, unlike submitImageUrl, which sends a request with no parameters through
     * sendDefault.
     */
    public void uploadImage(String type, String picToken) {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("imgType", type);
        params.put("file", picToken);
        apiRequest.sendPost(params, RequestInfo.UPLOADICIMG, PerfectInfoUploadPicRes.class, this);
    }

    public void submitImageUrl() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.SUBMITINMURL, PerfectInfoSubmitImgUrlRes.class, this);
    }

    /**
     * The wait dialog is hidden before the branch, so it closes for every successful response. The
     * operation type of the request chooses what happens next.
     */
    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.UPLOADICIMG.getOperationType().equals(operationType)) {
            getView().onRefresh();
        } else if (RequestInfo.SUBMITINMURL.getOperationType().equals(operationType)) {
            // An empty result intent: the caller only learns that the submit succeeded.
            Intent intent = new Intent();
            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
            getView().getBaseActivity().finish();
        }
    }

}
