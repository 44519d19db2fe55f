/*
 * Drives the instalment application form: it fetches organization, course and due-time option
 * lists when first needed, opens a picker for them, records the chosen indexes, validates the form
 * and submits it. Each request reports back through onSuccess, which branches on the operation
 * type and, for option lists, on whether the reply carries the selectMode tag. Submission takes
 * two steps: a profile check runs first, and its reply either sends the application or offers a
 * dialog that forwards the form to MaterialStatusActivity. Both paths start screens with request
 * code 1004, and their RESULT_OK makes handleActivityResult close this screen too.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.ApplyRes;
import com.valnolor.creditloan.mode.instalment.CheckUserInfoRes;
import com.valnolor.creditloan.mode.instalment.DueTimeRes;
import com.valnolor.creditloan.mode.instalment.GetCurriculumRes;
import com.valnolor.creditloan.mode.instalment.OrganizationRes;
import com.valnolor.creditloan.view.page.instalment.MaterialStatusActivity;
import com.valnolor.creditloan.view.page.instalment.ResultActivity;
import com.valnolor.creditloan.view.widget.CDialog;
import com.valnolor.http.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class InstalmentApplyPresenter extends RequestErrorPresenter<InstalmentApplyView> {

    /**
     * Cached option lists stay null until their first reply, after which the show methods reuse
     * them without a new request.
     */
    private ArrayList<DueTimeRes.Strategy> strategies;
    public ArrayList<OrganizationRes.Organization> organizations;
    public ArrayList<GetCurriculumRes.Course> courses;
    /**
     * DueTimeRes.getStrategy chooses this strategy for the entered amount; dueTimeIndex and the
     * submitted dueTime index into its dueTimes array.
     */
    private DueTimeRes.Strategy strategy;
    /**
     * This is sent as the request tag and comes back as currentTag. When currentTag matches it, the
     * user opened a picker, so the picker is shown once the data arrives. Any other tag only fills
     * the cache.
     */
    private String selectMode = "showSelected";
    /**
     * Positions picked in the matching lists, where -1 means nothing is picked yet;
     * validateAndApply and canSubmit refuse while any of them is -1.
     */
    private int organizeIndex = -1;
    private int curriculaIndex = -1;
    private int dueTimeIndex = -1;

    /**
     * The mode comes back as currentTag in onSuccess and decides whether the option picker opens.
     */
    public void loadOrganizations(String mode) {
        // No wait dialog is shown here; callers such as showOrganization show it, and onSuccess
        // hides it.
        new ApiRequest(getView().getBaseActivity(), mode).sendDefault(RequestInfo.GET_ORGANIZATION,
                OrganizationRes.class, this);
    }

    public void loadCourses(String mode) {
        new ApiRequest(getView().getBaseActivity(), mode).sendDefault(RequestInfo.GET_CURRICULUM,
                GetCurriculumRes.class, this);
    }

    public void loadDueTimes(String mode) {
        new ApiRequest(getView().getBaseActivity(), mode)
                .sendDefault(RequestInfo.GET_DUE_TIME, DueTimeRes.class, this);
    }

    /**
     * validateAndApply calls this once every check passes; the reply in onSuccess chooses between
     * submitApply and the profile dialog.
     */
    public void checkUserInfo() {
        getView().getBaseActivity().showWaitDialog();
        new ApiRequest(getView().getBaseActivity())
                .sendDefault(RequestInfo.CHECK_USER_INFO, CheckUserInfoRes.class, this);
    }

    /**
     * Needs organizeIndex, curriculaIndex and dueTimeIndex to point at entries of their lists and
     * needs strategy to be set; with any index at -1, the get or array access throws.
     */
    public void submitApply() {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        maps.put("organizeId", organizations.get(organizeIndex).organizeId);
        maps.put("organizeName", organizations.get(organizeIndex).organizeName);
        maps.put("curriculaId", courses.get(curriculaIndex).curriculaId);
        maps.put("curriculaName", courses.get(curriculaIndex).curriculaName);
        // durationType goes out as the fixed value 2, the same value
        // MaterialStatusPresenter.submitApply sends.
        maps.put("durationType", "2");
        maps.put("amount", getView().getAmount());
        // The due time is sent as the number itself; for example, dueTimes {3, 6, 12} with index 1
        // sends "6".
        maps.put("dueTime", String.valueOf(strategy.dueTimes[dueTimeIndex]));
        maps.put("recoName", getView().getRecoName());
        maps.put("recoMobile", getView().getRecoMobile());
        request.send(maps, RequestInfo.APPLY, ApplyRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        // Hidden before the branch, so any reply, matched or not, ends the wait dialog the caller
        // showed.
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.GET_ORGANIZATION.getOperationType().equals(operationType)) {
            OrganizationRes res = (OrganizationRes) response;
            // The list is cached even when currentTag differs, so a later showOrganization opens
            // the picker without a request.
            organizations = res.body.data.items;
            if (selectMode.equals(currentTag) && organizations != null) {
                getView().showOptions(
                        OrganizationRes.getOrganizationName(organizations),
                        organizeIndex, "organization");
            }
        } else if (RequestInfo.GET_DUE_TIME.getOperationType().equals(operationType)) {
            DueTimeRes res = (DueTimeRes) response;
            strategies = res.body.data.items;
            if (strategies != null && selectMode.equals(currentTag)) {
                // The strategy is chosen from the amount currently in the view; an unparsable
                // amount becomes 0 through parseAmount.
                strategy = DueTimeRes.getStrategy(strategies, parseAmount(getView().getAmount()));
                getView().showOptions(DueTimeRes.getDueTime(strategy), dueTimeIndex,
                        "dueTime");
            }
        } else if (RequestInfo.CHECK_USER_INFO.getOperationType().equals(operationType)) {
            CheckUserInfoRes res = (CheckUserInfoRes) response;
            // 1 marks a step the user has not completed yet
            if (res.body.data.isWithHodingAuth != 1 && res.body.data.isVerify != 1) {
                // For example, both flags at 0 send the form as it is, while a 1 in either flag
                // opens the dialog instead.
                submitApply();
            } else {
                showIncompleteProfileDialog(res.body.data);
            }
        } else if (RequestInfo.APPLY.getOperationType().equals(operationType)) {
            ApplyRes res = (ApplyRes) response;
            // ResultActivity reads this under the "result" key, as ApplyResultPresenter.loadResult
            // does, and 1004 is the request code that handleActivityResult watches.
            Intent it = new Intent(getView().getBaseActivity(), ResultActivity.class);
            it.putExtra("result", res.body.data);
            getView().getBaseActivity().startActivityForResult(it, 1004);
        } else if (RequestInfo.GET_CURRICULUM.getOperationType().equals(operationType)) {
            GetCurriculumRes res = (GetCurriculumRes) response;
            courses = res.body.data.items;
            if (courses != null && selectMode.equals(currentTag)) {
                getView().showOptions(GetCurriculumRes.getProductName(courses),
                        curriculaIndex, "product");
            }
        }
    }

    /**
     * OkClick copies the form fields submitApply sends, plus the profile data as "userInfo", under
     * the keys MaterialStatusPresenter reads back, so that screen can submit the application
     * itself.
     */
    public void showIncompleteProfileDialog(final CheckUserInfoRes.Data data) {
        final CDialog dialog = new CDialog(getView().getBaseActivity(), R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMsg("您的资料未完善");
        dialog.setBtnOkTxt("前往完善");
        // With this set to false, a touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
                Intent it = new Intent(getView().getBaseActivity(), MaterialStatusActivity.class);
                it.putExtra("userInfo", data);
                it.putExtra("organizeId", organizations.get(organizeIndex).organizeId);
                it.putExtra("curriculaId", courses.get(curriculaIndex).curriculaId);
                it.putExtra("curriculaName", courses.get(curriculaIndex).curriculaName);
                it.putExtra("organizeName", organizations.get(organizeIndex).organizeName);
                it.putExtra("amount", getView().getAmount());
                // The due time is passed as a string to match MaterialStatusPresenter's
                // getStringExtra read.
                it.putExtra("dueTime", String.valueOf(strategy.dueTimes[dueTimeIndex]));
                it.putExtra("recoName", getView().getRecoName());
                it.putExtra("recoMobile", getView().getRecoMobile());
                getView().getBaseActivity().startActivityForResult(it, 1004);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * The first call shows the wait dialog and loads with selectMode, so onSuccess opens the
     * picker when the list arrives; later calls open the picker straight from the cache.
     */
    public void showOrganization() {
        if (organizations == null) {
            getView().getBaseActivity().showWaitDialog();
            loadOrganizations(selectMode);
        } else {
            getView().showOptions(OrganizationRes.getOrganizationName(organizations),
                    organizeIndex, "organization");
        }
    }

    /**
     * Follows the same load-once pattern as showOrganization, for the course list under the picker
     * tag "product".
     */
    public void showCourse() {
        if (courses == null) {
            getView().getBaseActivity().showWaitDialog();
            loadCourses(selectMode);
        } else {
            getView().showOptions(GetCurriculumRes.getProductName(courses),
                    curriculaIndex, "product");
        }
    }

    /**
     * tag is the one passed to showOptions ("organization", "product" or "dueTime"), and any other
     * tag is ignored; index is a position in the list that was shown.
     */
    public void onPickerSelected(String tag, int index) {
        if ("organization".equals(tag)) {
            this.organizeIndex = index;
            getView().setOrganization(organizations.get(organizeIndex).organizeName);
        } else if ("product".equals(tag)) {
            this.curriculaIndex = index;
            getView().setCourse(courses.get(curriculaIndex).curriculaName);
        } else if ("dueTime".equals(tag)) {
            this.dueTimeIndex = index;
            getView().setDueTime(strategy.dueTimes[dueTimeIndex]);
        }
    }

    /**
     * With no cached strategies, the list is loaded and amount is ignored, because the reply picks
     * the strategy from the view's amount. With a cache, the strategy is chosen again for amount
     * and the picker opens at once.
     */
    public void updateDueTimes(double amount) {
        if (strategies == null) {
            getView().getBaseActivity().showWaitDialog();
            loadDueTimes(selectMode);
        } else {
            strategy = DueTimeRes.getStrategy(strategies, amount);
            getView().showOptions(DueTimeRes.getDueTime(strategy), dueTimeIndex,
                    "dueTime");
        }
    }

    /**
     * Clears the due-time choice, so canSubmit returns false and validateAndApply asks for a due
     * time until one is picked again.
     */
    public void resetDueTime() {
        this.dueTimeIndex = -1;
    }

    /**
     * Returns 0 for text that is not a number, null included; for example, "1,000" gives 0, which
     * validateAndApply then rejects as below 1000.
     */
    public double parseAmount(String amount) {
        double result = 0;
        try {
            result = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks run in form order and stop at the first failure with a toast; the profile check
     * starts only when all of them pass.
     */
    public void validateAndApply() {
        if (organizeIndex == -1) {
            getView().getBaseActivity().showToast("请填写教育机构");
            return;
        }
        if (curriculaIndex == -1) {
            getView().getBaseActivity().showToast("请填写产品分类");
            return;
        }
        if ("".equals(getView().getAmount())) {
            getView().getBaseActivity().showToast("请先填写分期金额");
            return;
        }
        double amount = parseAmount(getView().getAmount());
        // Both bounds are inclusive: 1000 and 20000 pass, while 999.99 and 20000.01 fail.
        if (amount < 1000 || amount > 20000) {
            getView().getBaseActivity().showToast("申请分期金额范围1000-20000元");
            return;
        }
        if (dueTimeIndex == -1) {
            getView().getBaseActivity().showToast("请选择分期期限");
            return;
        }
        // The referrer name and mobile are optional: blank or whitespace-only input skips the
        // check, and anything else must pass the Validator test.
        if (!"".equals(getView().getRecoName().trim()) && !Validator.isAllCjk(getView().getRecoName())) {
            getView().getBaseActivity().showToast("请输入正确姓名");
            return;
        }
        if (!"".equals(getView().getRecoMobile().trim()) && !Validator.isValidPhone(getView().getRecoMobile())) {
            getView().getBaseActivity().showToast("请输入11位手机号");
            return;
        }
        checkUserInfo();
    }

    /**
     * Repeats the required-field checks of validateAndApply, without the amount range or referrer
     * checks, and adds the agreement box; it shows no message.
     */
    public boolean canSubmit() {
        if (organizeIndex == -1) {
            return false;
        }
        if (curriculaIndex == -1) {
            return false;
        }
        if ("".equals(getView().getAmount())) {
            return false;
        }
        if (dueTimeIndex == -1) {
            return false;
        }
        return getView().isAgreementChecked();
    }

    /**
     * The screen closes with RESULT_OK only when a screen started with 1004 reports RESULT_OK; any
     * other result leaves it open.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            getView().getBaseActivity().setResult(resultCode);
            getView().getBaseActivity().finish();
        }
    }
}
