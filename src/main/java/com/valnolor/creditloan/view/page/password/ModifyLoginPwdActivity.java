/*
 * Change-login-password form with fields for the old password, the new password and the repeated
 * new password. Each field's watcher re-evaluates the Finish button, which stays enabled only
 * while all three are non-empty. On Finish, the new password must pass Validator.validatePassword
 * and equal the repeat before the presenter is asked for a salt. The presenter can read both
 * passwords through getOldPassword and getNewPassword.
 */
package com.valnolor.creditloan.view.page.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import unnamed.ResetLoginPwdPresenter;
import unnamed.ResetLoginPwdView;
import unnamed.Validator;

public class ModifyLoginPwdActivity extends BaseActivity implements View.OnClickListener, ResetLoginPwdView {

    private CEditText oldPwdInput;
    private CEditText newPwdInput;
    private CEditText againNewPwdInput;
    private Button finishButton;
    private ResetLoginPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_login_pwd_activity);
        // Views are set up before the presenter exists; the watchers only touch the button, so
        // nothing reaches the presenter before it is attached.
        setupViews();
        presenter = new ResetLoginPwdPresenter();
        presenter.attachView(this);
    }

    @SuppressWarnings("deprecation")
	private void setupViews() {
        oldPwdInput = (CEditText) findViewById(R.id.oldPwd);
        newPwdInput = (CEditText) findViewById(R.id.newPwd);
        againNewPwdInput = (CEditText) findViewById(R.id.againNewPwd);
        finishButton = (Button) findViewById(R.id.btnFinish);

        oldPwdInput.addWatcher(new OldPwdWatcher());
        newPwdInput.addWatcher(new NewPwdWatcher());
        againNewPwdInput.addWatcher(new AgainNewPwdWatcher());

        finishButton.setOnClickListener(this);
    }

    /**
     * Spaces are removed before validation. Validator returns the string "true" on success and a
     * message otherwise; that message is shown as a toast and this method returns false.
     */
    boolean checkPassword(String password) {
        password = password.replaceAll(" ", "");
        String rs = Validator.validatePassword(password);
        if (!rs.equals("true")) {
            showToast(rs);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                // Only the new password is validated locally; the old one is passed on as typed.
                if (checkPassword(newPwdInput.getText())) {
                    // Compared as typed, spaces included, even though validation ignored spaces.
                    if (!newPwdInput.getText().equals(againNewPwdInput.getText())) {
                        showToast(getString(R.string.password_not_same));
                    } else {
                        presenter.requestSalt();
                    }
                }
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public String getOldPassword() {
        return oldPwdInput.getText();
    }

    @Override
    public String getNewPassword() {
        return newPwdInput.getText();
    }

    class OldPwdWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateFinishButton();
        }
    }

    class NewPwdWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateFinishButton();
        }
    }

    class AgainNewPwdWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateFinishButton();
        }
    }

    private void updateFinishButton() {
        // length() < 1 means empty, and any one empty field disables the button.
        if (oldPwdInput.getText().length() < 1 || newPwdInput.getText().length() < 1 || againNewPwdInput.getText().length() < 1) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }
    }
}
