/*
 * Runs the registration form of phone number, SMS code and password. The SMS button first
 * validates the phone and opens a CPatternDialog; only its success callback starts the code
 * countdown and remembers which number was verified. Three watchers keep the register button
 * enabled only while all fields are non-empty. Submitting checks the phone format, that the number
 * still matches the verified one, and the password rules, then asks the presenter for a salt.
 * onRegisterSuccess returns RESULT_OK, which LoginActivity uses to move on to its index screen.
 */
package com.valnolor.creditloan.view.page.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CEditTextPwd;
import com.valnolor.creditloan.view.widget.CEditTextSMS;
import com.valnolor.creditloan.view.widget.CPatternDialog;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.RegisterPresenter;
import unnamed.RegisterView;
import unnamed.StatisticsHelper;
import unnamed.Validator;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private CEditText phone;

    private CEditTextSMS smsNo;

    private CEditTextPwd loginPwd;

    private Button joinNow;

    private TextView jumpToLogin;

    private TextView protocol;

    /**
     * Set only when the pattern dialog succeeds; it stays null until then, and onClick skips the
     * mismatch check while it is null.
     */
    private String verifiedPhone;

    private RegisterPresenter presenter;

    @Override
    public Context getContext() {
        // Goes through getActivity, which returns this activity itself.
        return this.getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initViews();
        presenter = new RegisterPresenter();
        presenter.attachView(this);
    }

    private void initViews() {
        phone = (CEditText) findViewById(R.id.phoneNum);
        smsNo = (CEditTextSMS) findViewById(R.id.smsNo);
        loginPwd = (CEditTextPwd) findViewById(R.id.setPwd);
        joinNow = (Button) findViewById(R.id.btnRegister);
        jumpToLogin = (TextView) findViewById(R.id.now_login);
        protocol = (TextView) findViewById(R.id.viewProtocol);

        phone.addWatcher(new PhoneWatcher());
        smsNo.addWatcher(new SmsWatcher());
        loginPwd.addWatcher(new PasswordWatcher());

        // 去掉初始运行 倒计时
        smsNo.onCountDownFinished();

        smsNo.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same space-stripped phone check as the register button before any
                // verification dialog is shown.
                if (!Validator.isValidPhone(phone.getText().replace(" ", ""))) {
                    SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), "请输入11位手机号", Toast.LENGTH_LONG).show();
                } else {

                    CPatternDialog patternDialog = new CPatternDialog(RegisterActivity.this, phone.getText(), "101");
                    patternDialog.setDialogListener(new CPatternDialog.PatternDialogListener() {
                        @Override
                        public void success(String s) {
                            // Starting the countdown only on dialog success means the SMS timer
                            // runs only for a number that passed verification.
                            smsNo.runCountDown();
                            // Stores the text as displayed, spaces included, because onClick
                            // compares it with phone.getText() unchanged.
                            verifiedPhone = phone.getText();
                        }

                        @Override
                        public void fail() {

                        }
                    });

                    patternDialog.show();
                }
            }
        });

        SpannableString protocolTxt = styleAgreementText(" 注册即同意注册协议");
        protocol.setText(protocolTxt);

        joinNow.setOnClickListener(this);
        jumpToLogin.setOnClickListener(this);
        protocol.setOnClickListener(this);
    }

    /**
     * Colours the first 6 characters dark grey and the rest blue. With " 注册即同意注册协议" (10
     * characters), indices 0–5 cover the leading space plus "注册即同意", and 6–10 make "注册协议" blue.
     * Shorter text would fail the fixed end index of 6.
     */
    private SpannableString styleAgreementText(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#00A0E8")), 6, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onClick(View view) {
        // Checks run in this order: phone format, match with the verified number, then password
        // rules. The first failure shows a message and stops the request.
        if (view.getId() == R.id.btnRegister) {
            if (!Validator.isValidPhone(phone.getText().replace(" ", ""))) {
                SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
            } else if (verifiedPhone != null && !verifiedPhone.equals(phone.getText())) {
                showToast("当前手机号与验证后的手机号不一致");
            }else if (validatePassword(loginPwd.getText())) {
                presenter.requestSalt();
            }
        } else if (view.getId() == R.id.now_login) {
            finish();
        } else if (view.getId() == R.id.viewProtocol) {
            Intent intent = new Intent(this, WebViewH5Activity.class);
            // The agreement URL is built from the R.string.url base plus the register protocol
            // path.
            intent.putExtra("proUrl", getActivity().getString(R.string.url)+"/static/protocol/register?platform=3");
            intent.putExtra("title", "注册协议");
            startActivity(intent);
        }
    }

    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other two watchers, this one reacts in onTextChanged instead of
            // afterTextChanged; both run on each edit.
            updateRegisterButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class SmsWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }

    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }

    /**
     * Only emptiness is checked here, so the button may be enabled for an invalid number or weak
     * password. onClick applies the real rules.
     */
    private void updateRegisterButton() {
        if (phone.getText().length() < 1 || smsNo.getText().length() <= 0 || loginPwd.getText().length() <= 0) {
            joinNow.setEnabled(false);
        } else {
            joinNow.setEnabled(true);
        }
    }

    /**
     * Spaces are removed before checking. Validator.validatePassword returns the literal "true" on
     * success, or else a message that is shown as a toast, and the method returns false.
     */
    boolean validatePassword(String pwd) {
        pwd = pwd.replaceAll(" ", "");
        String result = Validator.validatePassword(pwd);
        if (!result.equals("true")) {
            showToast(result);
            return false;
        }
        return true;
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPassword() {
        return loginPwd.getText();
    }

    @Override
    public String getSmsCode() {
        return smsNo.getText();
    }

    @Override
    public void onRegisterSuccess() {
        StatisticsHelper.recordPhone(this, phone.getText());

        // RESULT_OK is the signal LoginActivity's request code 2003 handling waits for before
        // opening the index screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

}
