/*
 * Checks whether a phone number is a registered login name before a password reset.
 * checkAccountExists remembers the number and sends an EXIST request. The reply either shows a
 * not-found toast or opens ForgetPwdSmsCodeActivity with that number for a result with request
 * code 2004.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.password.LoginAcountExistRes;
import com.valnolor.creditloan.view.page.password.ForgetPwdSmsCodeActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class ForgetPwdPresenter extends RequestErrorPresenter<ForgetPwdView> {

    /**
     * Kept from checkAccountExists so that the reply handler can forward the number that was
     * checked.
     */
    private String phone;

    public ForgetPwdPresenter() {

    }

    public void checkAccountExists(String phone) {
        this.phone = phone;
        getView().getBaseActivity().showWaitDialog();
        HashMap<String,String> params = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        params.put("loginName", phone);
        apiRequest.send(params, RequestInfo.EXIST, LoginAcountExistRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        // Hidden for every successful reply, before the operation type is checked.
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.EXIST.getOperationType().equals(operationType)) {
            // Only the exact string "0" means there is no such account. Any other value, such as
            // "1", goes on to the SMS step.
            if (((LoginAcountExistRes) response).body.data.equals("0")) {
                SingletonToast.getInstance().makeText(getView().getBaseActivity(),
                        "该用户不存在",1000).show();
            } else {
                Intent intent = new Intent(getView().getBaseActivity(),ForgetPwdSmsCodeActivity.class);
                intent.putExtra("phoneNum", phone);
                getView().getBaseActivity().startActivityForResult(intent,
                        2004);
            }
        }
    }

}
