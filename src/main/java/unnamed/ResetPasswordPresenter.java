/*
 * Sends the SMS code the user entered as a reset request and, on success, opens the login screen.
 * The view supplies the code, and only the DO_RESET response is handled.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.person.phone.DoResetRes;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class ResetPasswordPresenter extends RequestErrorPresenter<ResetPasswordView> {

    /**
     * Only the SMS code is sent; the view's other values are not read here.
     */
    public void resetPassword() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("smsCode", getView().getSmsCode());
        request.send(params, RequestInfo.DO_RESET, DoResetRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        // The wait dialog is hidden only in this branch, so responses of any other type leave it
        // open.
        if (RequestInfo.DO_RESET.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            Intent intent = new Intent(getView().getBaseActivity(), LoginActivity.class);
            getView().getBaseActivity().startActivity(intent);
        }
    }
}
