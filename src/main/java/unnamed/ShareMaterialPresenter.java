/*
 * Loads share material from the server and hands the parsed response to the view;
 * loadShareMaterial shows a wait dialog, and onSuccess hides it.
 */
package unnamed;

import com.valnolor.creditloan.mode.share.ShareMaterial;
import com.valnolor.http.RequestInfo;

public class ShareMaterialPresenter extends RequestErrorPresenter<ShareView> {

    public void loadShareMaterial() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        request.sendDefault(RequestInfo.SHAREMATERIAL, ShareMaterial.class, this);
    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.SHAREMATERIAL.getOperationType().equals(operationType)) {
            ShareMaterial res = (ShareMaterial) obj;
            // The whole response object is handed over, so the view reads the fields it needs from
            // it.
            getView().showShareMaterial(res);
        }
    }

}
