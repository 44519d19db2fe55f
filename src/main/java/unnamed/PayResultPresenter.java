/*
 * Queries the payment outcome for one trade number and passes the reply data to the view;
 * onSuccess ignores replies of any other operation type.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.PayResultRes;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class PayResultPresenter extends RequestErrorPresenter<PayResultView> {
    /**
     * tradeNo is sent unchanged; InstalmentDetailPresenter and RepaymentPresenter each keep one
     * from their pay replies and expose it through getTradeNo.
     */
    public void queryPayResult(String tradeNo) {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("tradeNo", tradeNo);
        request.send(maps, RequestInfo.PAY_RESULT, PayResultRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        if (RequestInfo.PAY_RESULT.getOperationType().equals(operationType)) {
            PayResultRes res = (PayResultRes) response;
            getView().showPayResult(res.body.data);
        }
    }
}
