/*
 * Drives the instalment application form: the activity binds the views and forwards each user
 * action to an InstalmentApplyPresenter, which keeps the chosen institution, course and term and
 * reports back through the InstalmentApplyView methods. Three option lists are requested under a
 * wait dialog as soon as the presenter is attached. One SelectListView is reused for every picker,
 * and its tag tells the presenter which list a chosen position belongs to. After each change that
 * can affect the form, the submit button's enabled state is recomputed from presenter.canSubmit().
 * Any edit to the amount discards the chosen term and monthly payment.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.select.SelectListView;

import java.util.ArrayList;

import unnamed.InstalmentApplyPresenter;
import unnamed.InstalmentApplyView;

/**
 * 分期申请
 */
public class ApplyActivity extends BaseActivity implements InstalmentApplyView {

    private InstalmentApplyPresenter presenter;
    private CEditText instalmentAmountEdit;    // 分期金额
    private CEditText refereeNameEdit;         // 推荐人姓名
    private CEditText refereePhoneEdit;      // 推荐人手机号
    private TextView eduInstitutionView;     // 教育机构
    private TextView productClassifyView;    // 产品分类
    private TextView dueTimeView;            // 分期期数
    private TextView payAmountView;          // 每月需还
    private CheckBox agreementCheckBox;
    private SelectListView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity);
        // The presenter must be attached before the loads below so that their results can be
        // delivered back through this view.
        presenter = new InstalmentApplyPresenter();
        presenter.attachView(this);

        showWaitDialog();
        presenter.loadOrganizations("");
        presenter.loadDueTimes("");
        presenter.loadCourses("");

        initViews();
    }

    private void initViews() {
        instalmentAmountEdit = (CEditText) findViewById(R.id.instalmentAmount);
        // Editing the amount invalidates a term picked for the previous amount; see AmountWatcher.
        instalmentAmountEdit.addWatcher(new AmountWatcher());

        refereeNameEdit = (CEditText) findViewById(R.id.refereeName);
        refereePhoneEdit = (CEditText) findViewById(R.id.refereePhone);
        eduInstitutionView = (TextView) findViewById(R.id.eduInstitution);
        productClassifyView = (TextView) findViewById(R.id.productClassify);
        dueTimeView = (TextView) findViewById(R.id.dueTime);
        payAmountView = (TextView) findViewById(R.id.payAmount);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the agreement box is one of the events that re-evaluate whether the
                // instalment button may be enabled.
                findViewById(R.id.instalment).setEnabled(presenter.canSubmit());
            }
        });
    }

    /**
     * Runs on every keystroke in the amount field, so even a one-digit edit clears the term and
     * the monthly figure derived from the old amount.
     */
    class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dueTimeView.setText("请选择");
            payAmountView.setText("");
            // The presenter's term is cleared too, so canSubmit() cannot pass with a term chosen
            // for a different amount; the button state is refreshed right after.
            presenter.resetDueTime();
            findViewById(R.id.instalment).setEnabled(presenter.canSubmit());

            // Both fields go back to the gray placeholder style that setDueTime swaps out once a
            // term is chosen.
            dueTimeView.setTextAppearance(ApplyActivity.this, R.style.font_gray_bf_16);
            payAmountView.setTextAppearance(ApplyActivity.this, R.style.font_gray_bf_16);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // 教育机构
    public void onEduInstitution(View view) {
        presenter.showOrganization();
    }

    public void onViewAgreement(View view) {
        Intent intent = new Intent(this, WebViewH5Activity.class);
        // The agreement page address is the base URL string resource plus a fixed path and a
        // platform=3 query parameter.
        intent.putExtra("proUrl", getString(R.string.url) + "/static/custom/loanProtocol" + "?platform=3");
        intent.putExtra("title", "协议");
        startActivity(intent);
    }

    @Override
    public void setOrganization(String organization) {
        eduInstitutionView.setText(organization);
        eduInstitutionView.setTextAppearance(this, R.style.font_gray_4f_16);
    }

    @Override
    public void showOptions(ArrayList<String> data, int index, String tag) {
        // Keyboards are closed first so they do not cover the picker.
        hideInputKeyboards();

        selectedView = (SelectListView) findViewById(R.id.selectedView);
        selectedView.setData(data, index);
        // The tag records which list is open; selected() passes it back as a string so the
        // presenter can apply the position to the right field.
        selectedView.setTag(tag);
        selectedView.setListen(new SelectListView.SelectListen() {
            @Override
            public void cancel() {
                selectedView.setVisibility(View.GONE);
            }

            @Override
            public void selected(int position) {
                presenter.onPickerSelected(String.valueOf(selectedView.getTag()), position);
                selectedView.setVisibility(View.GONE);
                // A pick can complete the form, so the button state is refreshed after the
                // presenter has stored the choice.
                findViewById(R.id.instalment).setEnabled(presenter.canSubmit());
            }
        });
        selectedView.setVisibility(View.VISIBLE);
    }

    public void hideInputKeyboards() {
        hideKeyboard(instalmentAmountEdit.getEditText());
        hideKeyboard(refereeNameEdit.getEditText());
        hideKeyboard(refereePhoneEdit.getEditText());
    }

    // 产品分类
    public void onProductClassify(View view) {
        presenter.showCourse();
    }

    @Override
    public void setCourse(String course) {
        productClassifyView.setText(course);
        productClassifyView.setTextAppearance(this, R.style.font_gray_4f_16);
    }

    // 分期期数
    public void onDueTime(View view) {
        // The empty check comes first so that an empty field gets its own message instead of being
        // parsed.
        if ("".equals(instalmentAmountEdit.getText())) {
            showToast("请先填写分期金额");
            return;
        }

        double amount = presenter.parseAmount(instalmentAmountEdit.getText());
        // Both limits are inclusive: 1000 and 20000 pass, while 999 or 20001 show the range
        // message and no term options are requested.
        if (amount < 1000 || amount > 20000) {
            showToast("申请分期金额范围1000-20000元");
            return;
        }

        presenter.updateDueTimes(amount);
    }

    @Override
    public void setDueTime(int months) {
        // 每月需还
        double amount = presenter.parseAmount(instalmentAmountEdit.getText());
        // The amount is read again from the field rather than taken from onDueTime; an edit in
        // between would already have reset the term through AmountWatcher.
        dueTimeView.setText(months + "个月");
        // Monthly payment is amount / months. For example, 12000 over 12 gives "1000.00元" and
        // 10000 over 3 gives "3333.33元". The months must be nonzero.
        payAmountView.setText(String.format("%.2f", (amount / months)) + "元");
        dueTimeView.setTextAppearance(this, R.style.font_gray_4f_16);
        payAmountView.setTextAppearance(this, R.style.font_gray_4f_16);
    }

    // 每月需还
    public void onPayAmount(View view) {

    }

    // 分期
    public void onInstalment(View view) {
        presenter.validateAndApply();
    }

    /**
     * These raw-text getters and isAgreementChecked are how the presenter, which holds this
     * activity as its view, can read the form.
     */
    @Override
    public String getAmount() {
        return instalmentAmountEdit.getText();
    }

    @Override
    public String getRecoName() {
        return refereeNameEdit.getText();
    }

    @Override
    public String getRecoMobile() {
        return refereePhoneEdit.getText();
    }

    @Override
    public boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the presenter unchanged, together with its request
        // code.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
