/*
 * Checks the view's SMS code with a CHECK_SMS_CODE request and, once it succeeds, opens
 * SetPwdActivity for a result with request code 2004.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.password.CheckSmsCodeRes;
import com.valnolor.creditloan.view.page.password.SetPwdActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class CheckSmsCodePresenter extends RequestErrorPresenter<SmsCodeView> {

    public CheckSmsCodePresenter() {

    }

    public void checkSmsCode() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("smsCode", getView().getSmsCode());
        apiRequest.send(params, RequestInfo.CHECK_SMS_CODE, CheckSmsCodeRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        // No wait dialog is shown or hidden here, and replies with any other operation type are
        // ignored.
        if (RequestInfo.CHECK_SMS_CODE.getOperationType().equals(operationType)) {
            Intent intent = new Intent(getView().getBaseActivity(),SetPwdActivity.class);
            getView().getBaseActivity().startActivityForResult(intent, 2004);
        }
    }

}
