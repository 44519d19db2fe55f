/*
 * Logs in using a salt that is fetched first. requestSalt shows the wait dialog and fetches a salt
 * and saltId, and the reply stores them and calls login. login sends the login name, the password
 * passed through CryptoUtil.encryptPassword with that salt, and the saltId. A LOGIN success
 * notifies the view, reports the push token, opens IndexActivity and finishes the host with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.mode.login.LoginRes;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class LoginPresenter extends RequestErrorPresenter<LoginView> {

    /**
     * Set by the GETSALT reply and read by login; null before that reply arrives.
     */
    private String salt;
    private String saltId;

    public LoginPresenter() {

    }

    public void requestSalt() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.GETSALT, GetSalt.class, this);
    }

    public void savePushToken() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        // The token is read from UserPrefs for the host activity at the moment of the call.
        params.put("token", UserPrefs.getInstance(getView().getBaseActivity()).getPushToken());
        // The reply is parsed as GetSalt, but onSuccess has no branch for SAVE_PUSH_MSG_TOKEN, so
        // a successful reply has no effect.
        apiRequest.send(params, RequestInfo.SAVE_PUSH_MSG_TOKEN, GetSalt.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSalt res = (GetSalt) response;
            salt = res.body.data.salt;
            saltId = res.body.data.saltId;
            login();
        } else if (RequestInfo.LOGIN.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            getView().onLoginSuccess();
            SingletonToast.getInstance().makeText(getView().getBaseActivity(), "登录成功",
                    1000).show();
            savePushToken();
            Intent i = new Intent(getView().getBaseActivity(), IndexActivity.class);
            // CLEAR_TOP removes the activities stacked above an existing IndexActivity instead of
            // adding another one on top. The "update" extra is set to true.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("update", true);
            getView().getBaseActivity().startActivity(i);
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }

    /**
     * Runs only from the GETSALT branch, after salt and saltId are assigned. Unlike register and
     * the password reset, the password here goes through encryptPassword rather than hashPassword.
     */
    private void login() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        params.put("loginName", getView().getLoginName());
        params.put("psw", CryptoUtil.encryptPassword(getView().getPassword(), salt));
        params.put("saltId", saltId);
        apiRequest.send(params, RequestInfo.LOGIN, LoginRes.class, this);
    }

}
