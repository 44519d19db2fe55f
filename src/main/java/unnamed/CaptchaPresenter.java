/*
 * Sends image-captcha requests and reports their outcome to the view. requestPatternCode submits
 * the login name, business type and captcha, while resetSms submits only the captcha. On success
 * the view's success and then close are called. onFailed replaces the inherited failure handling
 * with a captcha-error toast or, for a 401 reply, a redirect to login, and in every case the
 * view's onFail runs last.
 */
package unnamed;

import android.widget.Toast;

import com.valnolor.creditloan.mode.BaseMode;
import com.valnolor.creditloan.mode.instalment.bankcard.BindRes;
import com.valnolor.creditloan.mode.login.CheckPatternAndSendCodeRes;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class CaptchaPresenter extends RequestErrorPresenter<CaptchaView> {

    public CaptchaPresenter() {

    }

    public void requestPatternCode(String loginNo, String busiType, String imgCaptcha) {
        // Builds the request from the view's Context rather than from its base activity.
        ApiRequest apiRequest = new ApiRequest(getView().getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginNo);
        params.put("busiType", busiType);
        params.put("imgCaptcha", imgCaptcha);
        apiRequest.send(params, RequestInfo.PATTERNCODE_AND_SENDCODE, CheckPatternAndSendCodeRes.class, this);
    }

    public void resetSms(String imgCaptcha) {
        ApiRequest apiRequest = new ApiRequest(getView().getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("imgCaptcha", imgCaptcha);
        apiRequest.send(params, RequestInfo.RESET_SMS, BindRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.PATTERNCODE_AND_SENDCODE.getOperationType().equals(operationType)) {
            // The pattern-code reply carries no token, so success gets null; the reset reply
            // passes its body data instead.
            getView().success(null);
            getView().close();
        } else if (RequestInfo.RESET_SMS.getOperationType().equals(operationType)) {
            BindRes res = (BindRes) response;
            getView().success(res.body.data);
            getView().close();
        }
    }

    @Override
    public void onFailed(String code, Object response, String operationType, String currentTag) {
        // A String response is treated as a captcha failure without reading any code.
        if (response instanceof String) {
            Toast.makeText(App.getInstance(), "图形验证码错误", Toast.LENGTH_LONG).show();
        } else {
            BaseMode mode = (BaseMode) response;
            // Only a head code of "401" redirects to login with the server's error message and
            // closes the view. Every other code shows the same captcha-error toast.
            if ("401".equals(mode.head.code)) {
                redirectToLogin(mode.errMsg());
                getView().close();
            } else {
                Toast.makeText(App.getInstance(), "图形验证码错误", Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every failure, including after close in the 401 case.
        getView().onFail();
    }

}
