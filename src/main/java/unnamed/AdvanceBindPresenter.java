/*
 * Runs a two-step advance-bind flow. bindAdvance posts the verification code and a token, and its
 * success triggers the WITH_HODING_AUTH request, whose response content is opened in WebViewH5Pay.
 * onSuccess routes both replies by operation type, so the second request starts only after the
 * first succeeds. The page's return with request code 1001 finishes the host activity with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.mode.instalment.bankcard.BindAdvanceRes;
import com.valnolor.creditloan.mode.instalment.bankcard.WithHodingAuthRes;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class AdvanceBindPresenter extends RequestErrorPresenter<AdvanceBindView> {

    /**
     * Token sent with the bind request. It stays null until setToken is called or bindAdvance
     * reads it from the intent.
     */
    private String token;

    public AdvanceBindPresenter() {

    }

    public void setToken(String token) {
        this.token = token;
    }

    public void requestWithHodingAuth() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.WITH_HODING_AUTH, WithHodingAuthRes.class, this);
    }

    public void bindAdvance() {
        getView().getBaseActivity().showWaitDialog();

        // A token already given through setToken takes priority. Otherwise the host intent's
        // "token" extra is read once and kept for later calls.
        if (token == null) {
            token = getView().getBaseActivity().getIntent().getStringExtra("token");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("verifyCode", getView().getVerifyCode());
        params.put("token", token);
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.send(params, RequestInfo.BIND_ADVANCE, BindAdvanceRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.BIND_ADVANCE.getOperationType().equals(operationType)) {
            requestWithHodingAuth();
        } else if (RequestInfo.WITH_HODING_AUTH.getOperationType().equals(operationType)) {
            // The wait dialog shown by bindAdvance stays up across both requests and is hidden
            // only here.
            getView().getBaseActivity().hideWaitDialog();
            WithHodingAuthRes res = (WithHodingAuthRes) response;
            Intent intent = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            intent.putExtra("redirectContent", res.body.data);
            getView().getBaseActivity().startActivityForResult(intent, 1001);
        }
    }

    public void onVerifyResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the page with request code 1001
        // finishes the host with RESULT_OK.
        if (requestCode == 1001) {
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }

}
