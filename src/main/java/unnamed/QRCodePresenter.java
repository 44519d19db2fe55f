/*
 * Fetches the content for the recommendation QR code and passes it to the view; loadQRCode shows a
 * wait dialog, and onSuccess hides it and hands over the content.
 */
package unnamed;

import com.valnolor.creditloan.mode.share.RecommendQRCodeRes;
import com.valnolor.http.RequestInfo;

public class QRCodePresenter extends RequestErrorPresenter<QRCodeView> {

    public void loadQRCode() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        request.sendDefault(RequestInfo.GET_QRCODE_CONTENT, RecommendQRCodeRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.GET_QRCODE_CONTENT.getOperationType().equals(operationType)){
            RecommendQRCodeRes res = (RecommendQRCodeRes) obj;
            // Only the content string is passed on; the view is in charge of turning it into an
            // image.
            getView().showQRCode(res.body.data.content);
        }
    }
}
