/*
 * Registers in two requests. requestSalt shows the wait dialog and fetches a salt and its id, and
 * the reply stores them and calls register. A REGISTER success hides the dialog and notifies the
 * view.
 */
package unnamed;

import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.mode.login.RegisterRes;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class RegisterPresenter extends RequestErrorPresenter<RegisterView> {

    private String salt;
    private String saltId;

    public RegisterPresenter() {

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
            register();
        } else if (RequestInfo.REGISTER.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            getView().onRegisterSuccess();
        }
    }

    /**
     * Called only after salt and saltId are assigned. It sends the saltId, the password passed
     * through CryptoUtil.hashPassword with the salt, and the SMS code. No login name is added, and
     * the request is built from the view's Context.
     */
    private void register() {
        ApiRequest apiRequest = new ApiRequest(getView().getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("saltId", saltId);
        params.put("psw", CryptoUtil.hashPassword(getView().getPassword(), salt));
        params.put("smsCode", getView().getSmsCode());
        apiRequest.send(params, RequestInfo.REGISTER, RegisterRes.class, this);
    }

}
