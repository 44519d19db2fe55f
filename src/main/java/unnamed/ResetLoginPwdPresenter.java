/*
 * Changes the login password and then logs out, using three chained requests. requestSalt fetches
 * a salt and its id, and the reply calls resetLoginPwd. When that succeeds, a toast is shown and
 * logout is called, and the LOGOUT reply opens LoginActivity. onSuccess tells the steps apart by
 * operation type, so each request starts only after the one before it succeeds.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.mode.password.ResetLoginPwdRes;
import com.valnolor.creditloan.presenter.login.Logout;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class ResetLoginPwdPresenter extends RequestErrorPresenter<ResetLoginPwdView> {

    /**
     * Taken from the latest GETSALT reply; the same salt and saltId serve both password fields.
     */
    private String salt;
    private String saltId;

    public ResetLoginPwdPresenter() {

    }

    public void requestSalt() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.GETSALT, GetSalt.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSalt res = (GetSalt) response;
            salt = res.body.data.salt;
            saltId = res.body.data.saltId;
            resetLoginPwd();
        } else if (RequestInfo.RESET_LOGIN_PWD.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            SingletonToast.getInstance().makeText(getView().getBaseActivity(),
                    getView().getBaseActivity().getString(R.string.modify_login_pwd_success), 1000).show();
            // A logout follows every successful change, and the view is never told about the
            // change directly.
            logout();
        } else if (RequestInfo.LOGOUT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            // LoginActivity is started without finishing the host and without adding flags.
            Intent intent = new Intent(getView().getBaseActivity(), LoginActivity.class);
            getView().getBaseActivity().startActivity(intent);
        }
    }

    private void logout() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.LOGOUT, Logout.class, this);
    }

    private void resetLoginPwd() {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        // The old password goes through encryptPassword, as in login, and the new one through
        // hashPassword, as in register and find-password. Both use the same salt.
        params.put("oldPwd", CryptoUtil.encryptPassword(getView().getOldPassword(), salt));
        params.put("newPwd", CryptoUtil.hashPassword(getView().getNewPassword(), salt));
        params.put("saltId", saltId);
        apiRequest.send(params, RequestInfo.RESET_LOGIN_PWD, ResetLoginPwdRes.class, this);
    }

}
