/*
 * Runs the phone-and-password login screen. On creation it reads the last phone number from
 * UserPrefs, builds the views, attaches a LoginPresenter and starts an AppUpdateChecker that
 * reports back through UpdateDialog.Listener. A stored number is shown masked, and
 * updateLoginButton maps that mask back to the real number in the name field while also enabling
 * the login button. Tapping login validates name and asks the presenter for a salt. A successful
 * registration returned under request code 2003 sends the user on to IndexActivity.
 */
package com.valnolor.creditloan.view.page.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.password.ForgetPwdActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CEditTextPwd;
import com.valnolor.creditloan.view.widget.CTitle;
import com.valnolor.creditloan.view.widget.SingletonToast;

import java.util.ArrayList;

import unnamed.AppUpdateChecker;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.StatisticsHelper;
import unnamed.UpdateDialog;
import unnamed.UserPrefs;
import unnamed.Validator;

public class LoginActivity extends BaseActivity implements View.OnClickListener
        , LoginView, UpdateDialog.Listener {

    private CEditText phone;

    private CEditTextPwd password;

    private Button loginButton;

    private CTitle title;

    /**
     * Not read by any method in this class.
     */
    private int loginMode = 1;

    /**
     * The login number actually submitted, refreshed by updateLoginButton on every text change. It
     * holds savedPhone while the masked text is untouched, otherwise the typed text.
     */
    private String name;

    /**
     * savedPhone is the raw stored number; hiddenPhone is its masked form, kept so
     * updateLoginButton can tell whether the field still shows the mask.
     */
    private String savedPhone, hiddenPhone;

    private TextView registerButton;
    private LoginPresenter presenter;

    private ArrayList<String> historyUserNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must run before initViews, which reads savedPhone to decide whether to show a masked
        // number.
        loadSavedPhone();
        initViews();
        presenter = new LoginPresenter();
        presenter.attachView(this);

        AppUpdateChecker checker = new AppUpdateChecker(this);
        checker.setUpdateListener(this);
        // The update check starts together with the login UI; results come back through this
        // activity as UpdateDialog.Listener.
        checker.checkUpdate();
    }

    /**
     * init views
     */
    private void initViews() {
        title = (CTitle) findViewById(R.id.title);
        phone = (CEditText) findViewById(R.id.phoneNum);
        password = (CEditTextPwd) findViewById(R.id.loginPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);


        loginButton.setOnClickListener(this);

        // Both watchers call updateLoginButton, so name and the button state follow every edit of
        // either field.
        PhoneWatcher phoneWatcher = new PhoneWatcher();
        phone.addWatcher(phoneWatcher);

        PasswordWatcher pwdWatcher = new PasswordWatcher();
        password.addWatcher(pwdWatcher);

        phone.setFocusChange(new CEditText.FocusChange() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing a field that still shows the masked number clears it, so the user types
                // a fresh number instead of editing the mask.
                if (b == true && phone.getText().contains("*")) {
                    phone.setText("");
                }
            }
        });
        password.setLableW(getString(R.string.password), 33);
        registerButton = (TextView) title.findViewById(R.id.rightButton);
        registerButton.setText(R.string.register);
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setTextColor(Color.parseColor("#FFFFFF"));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegister();
            }
        });
        // Builds the mask from the number with spaces removed and assumes at least 11 digits
        // remain. For example, "138 1234 5678" becomes "13812345678", giving "138" + "*****" +
        // "678" = "138*****678".
        if (savedPhone != null && !"".equals(savedPhone)) {
            hiddenPhone = savedPhone.replaceAll(" ", "").substring(0, 3);
            hiddenPhone = hiddenPhone + "*****";
            hiddenPhone = hiddenPhone + savedPhone.replaceAll(" ", "").substring(8, 11);
            phone.setText(hiddenPhone);
        } else {
            phone.setText("");
        }

    }

    /**
     * Has no listener set in this class; it is public with a View parameter, the signature used by
     * a layout onClick attribute. Request code 2004 is not handled in onActivityResult.
     */
    public void onForgetPwdProblems(View view) {

        Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
        startActivityForResult(intent, 2004);


    }

    public void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Request code 2003 is what onActivityResult checks to continue into the app after
        // registering.
        startActivityForResult(intent, 2003);
    }

    @Override
    public String getLoginName() {
        return name;
    }

    @Override
    public String getPassword() {
        return password.getText();
    }

    @Override
    public void onLoginSuccess() {
        // Uses name, so the recorded phone is the real number even when the field showed the mask.
        StatisticsHelper.recordPhone(this, name);
    }

    @Override
    public void onCheckFinished() {

    }

    public void onLoginFailure() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                    // Spaces are stripped before validation. The salt request goes out only for a
                    // number that passes Validator.isValidPhone; otherwise a long toast is shown.
                    if (!Validator.isValidPhone(name.replace(" ",""))) {
                        SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
                    } else {
                        presenter.requestSalt();
                    }
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }


    @Override
    public void onBackPressed() {
    }

    private void loadSavedPhone() {
        savedPhone = UserPrefs.getInstance(this).getPriorPhone();
    }

    /**
     * Resolves the login name first and then gates the button. The button is enabled only when the
     * password has at least 8 characters and the phone field is not empty, e.g. a 7-character
     * password keeps it disabled.
     */
    private void updateLoginButton() {
        if (phone.getText().equals(hiddenPhone)) {
            name = savedPhone;
        } else {
            name = phone.getText();
        }
        // The length check is on the displayed text, so a masked number counts as filled in.
        if (password.getText().length() < 8 || phone.getText().length() <= 0) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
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
            updateLoginButton();
        }
    }

    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 2003 is acted on; other request codes fall through with no effect.
        switch (requestCode) {
            case 2003:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this, IndexActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP together with finish() leaves IndexActivity as the
                    // screen after registration, not this login page.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("update", true);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
