/*
 * Leads the user through unfinished profile steps before an application is sent, starting from the
 * profile flags and form fields that InstalmentApplyPresenter put in the intent. proceedNext opens
 * the first outstanding step. Each step screen that returns RESULT_OK triggers a fresh profile
 * check, whose reply redraws the view. submitApply rebuilds the application from the intent
 * extras; its reply opens ResultActivity under 1004, and a RESULT_OK from there finishes this
 * screen with RESULT_OK, which lets the form screen finish as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.mode.instalment.ApplyRes;
import com.valnolor.creditloan.mode.instalment.CheckUserInfoRes;
import com.valnolor.creditloan.mode.instalment.bankcard.WithHodingAuthRes;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.instalment.ResultActivity;
import com.valnolor.creditloan.view.page.instalment.bankcard.CardInfoActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class MaterialStatusPresenter extends RequestErrorPresenter<UserInfoView> {
    private CheckUserInfoRes.Data userInfo;

    /**
     * Must run before proceedNext or refreshView, because both read userInfo without a null check.
     */
    public void initFromIntent() {
        userInfo = (CheckUserInfoRes.Data) getView().getBaseActivity().getIntent()
                .getSerializableExtra("userInfo");
        refreshView();
    }

    public void requestWithholdingAuth() {
        getView().getBaseActivity().showWaitDialog();
        new ApiRequest(getView().getBaseActivity()).sendDefault(RequestInfo.WITH_HODING_AUTH,
                WithHodingAuthRes.class, this);
    }

    /**
     * A flag of 1 marks an outstanding step, and the flags are checked in the order photo, card,
     * withholding, so only the first outstanding step is acted on. For example, photo 0, card 1
     * and withholding 1 opens CardInfoActivity only; with no flag at 1, nothing happens.
     */
    public void proceedNext() {
        if (userInfo.isUploadPhoto == 1) {
            getView().getBaseActivity().showToast("请先填写真实信息");
        } else if (userInfo.isBindCard == 1) {
            Intent it = new Intent(getView().getBaseActivity(), CardInfoActivity.class);
            // Request code 1002 comes back through handleActivityResult, which refreshes the
            // profile on RESULT_OK.
            getView().getBaseActivity().startActivityForResult(it, 1002);
        } else if (userInfo.isWithHodingAuth == 1) {
            requestWithholdingAuth();
        }
    }

    public void refreshUserInfo() {
        getView().getBaseActivity().showWaitDialog();
        new ApiRequest(getView().getBaseActivity()).sendDefault(RequestInfo.CHECK_USER_INFO,
                CheckUserInfoRes.class, this);
    }

    /**
     * Every value comes from the intent extras, and a missing extra goes in as null because
     * getStringExtra returns null for absent keys.
     */
    public void submitApply() {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("organizeId", getIntentExtra("organizeId"));
        maps.put("organizeName", getIntentExtra("organizeName"));
        maps.put("curriculaId", getIntentExtra("curriculaId"));
        maps.put("curriculaName", getIntentExtra("curriculaName"));
        maps.put("durationType", "2");
        maps.put("amount", getIntentExtra("amount"));
        maps.put("dueTime", getIntentExtra("dueTime"));
        maps.put("recoName", getIntentExtra("recoName"));
        maps.put("recoMobile", getIntentExtra("recoMobile"));
        request.send(maps, RequestInfo.APPLY, ApplyRes.class, this);
    }

    private String getIntentExtra(String extra) {
        return getView().getBaseActivity().getIntent().getStringExtra(extra);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        // Each branch hides the wait dialog itself.
        if (RequestInfo.WITH_HODING_AUTH.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            WithHodingAuthRes res = (WithHodingAuthRes) response;
            Intent it = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            it.putExtra("redirectContent", res.body.data);
            getView().getBaseActivity().startActivityForResult(it, 1001);
        } else if (RequestInfo.CHECK_USER_INFO.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            CheckUserInfoRes res = (CheckUserInfoRes) response;
            // Replaces all the flags, so refreshView shows the server's latest state after a step
            // finishes.
            userInfo = res.body.data;
            refreshView();
        } else if (RequestInfo.APPLY.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            ApplyRes res = (ApplyRes) response;
            Intent it = new Intent(getView().getBaseActivity(), ResultActivity.class);
            it.putExtra("result", res.body.data);
            getView().getBaseActivity().startActivityForResult(it, 1004);
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. Codes 1001, 1002 and 1003 re-check the profile,
     * while 1004 closes this screen with RESULT_OK so the screen that started it with 1004 can
     * close too.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002
                    || requestCode == 1001
                    || requestCode == 1003) {
                refreshUserInfo();
            } else if (requestCode == 1004) {
                getView().getBaseActivity().setResult(resultCode);
                getView().getBaseActivity().finish();
            }
        }
    }

    /**
     * A flag is 0 once its step is done. Verify and photo drive the status marks, and submit is
     * enabled only when verify and withholding are both 0; for example, verify 0 with withholding
     * 1 keeps it disabled.
     */
    private void refreshView() {
        getView()
                .setVerifyStatus(userInfo.isVerify == 0,
                        userInfo.isUploadPhoto == 0);
        getView().showUserInfo(userInfo);
        getView().setSubmitEnabled(
                userInfo.isVerify == 0 && userInfo.isWithHodingAuth == 0);
    }
}
