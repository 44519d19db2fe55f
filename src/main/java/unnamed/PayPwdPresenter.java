/*
 * Fetches either a pay-password reset token or whether a pay password is set. Both requests show
 * the wait dialog, and onSuccess hides it for any successful reply. The operation type decides
 * which view setter receives the result.
 */
package unnamed;

import com.valnolor.creditloan.mode.password.IsPwdSetRes;
import com.valnolor.creditloan.mode.password.ResetPayPwdRes;
import com.valnolor.http.RequestInfo;

public class PayPwdPresenter extends RequestErrorPresenter<PayPwdView> {

    public PayPwdPresenter() {

    }

    public void resetPayPwd() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.RESET_PAY_PWD, ResetPayPwdRes.class, this);
    }

    public void checkPwdSet() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.IS_PWD_SET, IsPwdSetRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.RESET_PAY_PWD.getOperationType().equals(operationType)) {
            ResetPayPwdRes res = (ResetPayPwdRes) response;
            getView().setPayPwdToken(res.body.data);
        } else if (RequestInfo.IS_PWD_SET.getOperationType().equals(operationType)) {
            IsPwdSetRes res = (IsPwdSetRes) response;
            // Only a value of exactly 1 counts as set; 0 or any other number gives false.
            getView().setPwdSet(res.body.data == 1);
        }
    }

}
