/*
 * Lets the user type a new password twice, validates the first, and compares the two before asking
 * FindPwdPresenter for a salt. The presenter is attached to this activity in onCreate. The
 * activity acts as its FindPwdView, exposing itself through getBaseActivity and the confirmation
 * field's text through getNewPassword. Two text watchers keep the submit button enabled only while
 * both fields are non-empty.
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

import unnamed.FindPwdPresenter;
import unnamed.FindPwdView;
import unnamed.Validator;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, FindPwdView {
	private Button submitButton;
	private CEditText passwordEdit;
	private CEditText confirmPasswordEdit;

	private FindPwdPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pwd_activity);

		presenter = new FindPwdPresenter();
		presenter.attachView(this);

		initViews();
	}

	private void initViews() {
		passwordEdit = (CEditText) findViewById(R.id.password);
		confirmPasswordEdit = (CEditText) findViewById(R.id.againPwd);
		submitButton = (Button) findViewById(R.id.btnSubmit);

		submitButton.setOnClickListener(this);

		passwordEdit.addWatcher(new PasswordWatcher());
		confirmPasswordEdit.addWatcher(new ConfirmPasswordWatcher());
	}

	/**
	 * Spaces are stripped before validation, so " ab c " is checked as "abc". Any result other
	 * than the string "true" is shown as a toast and makes this return false.
	 */
	boolean checkPassword(String password) {
		boolean valid = false;
		String checkPwdResult = Validator.validatePassword(password.replaceAll(" ", ""));
		if (!checkPwdResult.equals("true")) {
			showToast(checkPwdResult);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			// The equality test compares the raw texts with spaces kept, and only a valid,
			// matching pair leads to the salt request.
			if (checkPassword(passwordEdit.getText())) {
				if (passwordEdit.getText().equals(confirmPasswordEdit.getText())) {

					presenter.requestSalt();
				} else {
					showToast(getString(R.string.password_not_same));
				}
			}
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public String getNewPassword() {
		return confirmPasswordEdit.getText();
	}

	/**
	 * Enables submit only when both fields hold at least one character, so "a" and "" give false.
	 */
	private void updateSubmitState() {
		boolean isInputValid = (passwordEdit.getText().length() >= 1) && (confirmPasswordEdit.getText().length() >= 1);
		submitButton.setEnabled(isInputValid);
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
			updateSubmitState();
		}
	}

	class ConfirmPasswordWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitState();
		}
	}
}
