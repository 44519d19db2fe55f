/*
 * Loads a repayment plan and pays one bill through a chain of two requests. requestPayToken stores
 * the bill id and asks for a REPAYMENT token. The token reply feeds submitPayment, whose reply
 * keeps the trade number and opens WebViewH5Pay with the form content under request code 1001.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.instalment.RepaymentPlanRes;
import com.valnolor.creditloan.mode.instalment.ToPayRes;
import com.valnolor.creditloan.mode.instalment.bankcard.BindRes;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class RepaymentPresenter extends RequestErrorPresenter<RepaymentPlanView> {

    private String tradeNo;

    /**
     * Holds the bill id from requestPayToken until the token reply arrives and submitPayment needs
     * it.
     */
    private String billId;

    public void loadRepaymentPlan(String agreementId) {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("agreementId", agreementId);
        request.send(maps, RequestInfo.REPAYMENT_PLAN, RepaymentPlanRes.class, this);
    }

    /**
     * Shows no wait dialog itself; when the token reply calls this, the dialog requestPayToken
     * showed is still up and is hidden on the TO_PAY reply.
     */
    public void submitPayment(String billId, String token) {
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("billId", billId);
        maps.put("token", token);
        request.send(maps, RequestInfo.TO_PAY, ToPayRes.class, this);
    }

    public void requestPayToken(String billId) {
        getView().getBaseActivity().showWaitDialog();
        this.billId = billId;
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("type", "REPAYMENT");
        request.send(maps, RequestInfo.GET_TOKEN, BindRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        if (RequestInfo.REPAYMENT_PLAN.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            RepaymentPlanRes res = (RepaymentPlanRes) response;
            getView().showRepaymentPlan(res.body.data);
        } else if (RequestInfo.TO_PAY.getOperationType().equals(operationType)) {
            ToPayRes res = (ToPayRes) response;
            getView().getBaseActivity().hideWaitDialog();
            tradeNo = res.body.data.tradeNo;
            Intent it = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            it.putExtra("redirectContent", res.body.data.formContent);
            getView().getBaseActivity().startActivityForResult(it, 1001);
        } else if (RequestInfo.GET_TOKEN.getOperationType().equals(operationType)) {
            BindRes res = (BindRes) response;
            submitPayment(billId, res.body.data);
        }
    }

    /**
     * Trade number from the latest TO_PAY reply, or null before one arrives.
     */
    public String getTradeNo() {
        return tradeNo;
    }
}
