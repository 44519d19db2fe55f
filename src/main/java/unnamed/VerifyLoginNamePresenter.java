/*
 * Checks the SMS code sent to the current login phone and, if the server accepts it, opens the
 * screen for changing the phone number. The view supplies the code, and onSuccess hides the wait
 * dialog before acting on the VERIFY_LOGIN_NAME response.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.person.phone.VerifyLoginNameRes;
import com.valnolor.creditloan.view.page.person.phone.ModifyPhoneActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class VerifyLoginNamePresenter extends RequestErrorPresenter<VerifyPhoneView> {



    /**
     * Only the SMS code is sent, so the server must already know which account and phone the code
     * belongs to.
     */
    public void verifySmsCode() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("smsCode", getView().getSmsCode());
        request.send(params, RequestInfo.VERIFY_LOGIN_NAME, VerifyLoginNameRes.class, this);
    }


    /**
     * The dialog is hidden for every success, but only a VERIFY_LOGIN_NAME response opens the
     * phone change screen.
     */
    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.VERIFY_LOGIN_NAME.getOperationType().equals(operationType)) {
            Intent intent = new Intent(getView().getBaseActivity(), ModifyPhoneActivity.class);
            getView().getBaseActivity().startActivity(intent);
        }
    }
}
