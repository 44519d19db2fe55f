/*
 * Loads one instalment's detail and trial data, starts prepayment and fetches a session token,
 * each as a separate request whose reply onSuccess routes to the view by operation type. A
 * prepayment reply opens WebViewH5Pay with its form content under request code 1001 and keeps its
 * trade number for getTradeNo. Every reply hides the wait dialog before branching, whether or not
 * its request showed one.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.instalment.GetTokenRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentDetailRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentPrepaymentRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentTrialRes;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class InstalmentDetailPresenter extends RequestErrorPresenter<InstalmentDetailView> {

    /**
     * Null until a prepayment reply arrives; each later prepayment reply replaces it.
     */
    private String tradeNo;

    public void loadInstalmentDetail(String applyId, String agreementId) {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("applyId", applyId);
        maps.put("agreementId", agreementId);
        request.send(maps, RequestInfo.INSTALMENT_DETAIL, MyInstalmentDetailRes.class,
                this);
    }

    public void loadTrial(String agreementId) {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("agreementId", agreementId);
        request.send(maps, RequestInfo.TRIAL, MyInstalmentTrialRes.class,
                this);
    }

    public void requestPrepayment(String agreementId) {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("agreementId", agreementId);
        request.send(maps, RequestInfo.PREPAYMENT, MyInstalmentPrepaymentRes.class,
                this);
    }

    /**
     * Unlike the other requests, this one shows no wait dialog; "SESSION" is the token type it
     * sends.
     */
    public void requestToken() {
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("type", "SESSION");
        request.send(maps, RequestInfo.GET_TOKEN,
                GetTokenRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.INSTALMENT_DETAIL.getOperationType().equals(operationType)) {
            MyInstalmentDetailRes res = (MyInstalmentDetailRes) response;
            getView().showDetail(res.body.data);
        } else if (RequestInfo.TRIAL.getOperationType().equals(operationType)) {
            MyInstalmentTrialRes res = (MyInstalmentTrialRes) response;
            getView().showTrial(res.body.data);
        } else if (RequestInfo.PREPAYMENT.getOperationType().equals(operationType)) {
            MyInstalmentPrepaymentRes res = (MyInstalmentPrepaymentRes) response;
            tradeNo = res.body.data.tradeNo;
            Intent it = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            it.putExtra("redirectContent", res.body.data.formContent);
            getView().getBaseActivity().startActivityForResult(it, 1001);
        } else if (RequestInfo.GET_TOKEN.getOperationType().equals(operationType)) {
            GetTokenRes res = (GetTokenRes) response;
            getView().showToken(res.body.data);
        }
    }

    /**
     * Returns the trade number from the latest prepayment reply, or null if none has arrived.
     */
    public String getTradeNo() {
        return tradeNo;
    }
}
