/*
 * Sets a new password in two requests. requestSalt fetches a salt and its id, and the reply stores
 * them and calls findPwd. findPwd sends the saltId together with the new password passed through
 * CryptoUtil.hashPassword using that salt. A FIND_PWD success shows a toast and finishes the host
 * with RESULT_OK.
 */
package unnamed;

import android.app.Activity;

import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.mode.password.FindPwdRes;
import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class FindPwdPresenter extends RequestErrorPresenter<FindPwdView> {

    /**
     * Salt and its id from the latest GETSALT reply; both are null until that reply arrives.
     */
    private String salt;
    private String saltId;

    public FindPwdPresenter() {

    }

    public void requestSalt() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.GETSALT, GetSalt.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSalt res = (GetSalt) response;
            salt = res.body.data.salt;
            saltId = res.body.data.saltId;
            findPwd();
        } else if (RequestInfo.FIND_PWD.getOperationType().equals(operationType)) {
            SingletonToast.getInstance().makeText(getView().getBaseActivity(), "密码设置成功",
                    1000).show();
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }

    /**
     * Private and called only from the GETSALT branch, so it runs only after salt and saltId have
     * been assigned.
     */
    private void findPwd() {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String,String> params = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        params.put("saltId", saltId);
        params.put("pwd", CryptoUtil.hashPassword(getView().getNewPassword(), salt));
        apiRequest.send(params, RequestInfo.FIND_PWD, FindPwdRes.class, this);
    }

}
