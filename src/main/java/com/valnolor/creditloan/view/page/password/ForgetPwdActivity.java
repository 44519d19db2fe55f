/*
 * First screen of password recovery, where the user enters a phone number and Next is enabled as
 * soon as the field is non-empty. On Next, the number with spaces removed must pass
 * Validator.isValidPhone; if it fails, a toast is shown, and if it passes, ForgetPwdPresenter
 * checks whether the account exists. When a later screen returns OK for request code 2004, this
 * one returns OK and closes too.
 */
package com.valnolor.creditloan.view.page.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.ForgetPwdPresenter;
import unnamed.ForgetPwdView;
import unnamed.Validator;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, ForgetPwdView {

    private CEditText phoneInput;
    private Button nextButton;
    private ForgetPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_verify_phone_activity);

        presenter = new ForgetPwdPresenter();
        presenter.attachView(this);

        setupViews();
    }

    @SuppressWarnings("deprecation")
	private void setupViews() {
        phoneInput = (CEditText) findViewById(R.id.phoneNum);
        nextButton = (Button) findViewById(R.id.btnNext);
        phoneInput.addWatcher(new PhoneTextWatcher());
        nextButton.setOnClickListener(this);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Validation strips spaces, but the presenter receives the text as typed, spaces
                // included.
                if (!Validator.isValidPhone(phoneInput.getText().replace(" ", ""))) {
                    SingletonToast.getInstance().makeText(this,
                            getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
                } else {
                    presenter.checkAccountExists(phoneInput.getText());
                }
                break;
        }
    }

    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only emptiness is checked here and the format is checked on click, so even a short
            // number enables the button.
            if (phoneInput.getText().length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK back lets each screen that handles 2004 this way close in turn once
        // the flow completes.
        if (requestCode == 2004 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
