/*
 * Changes the account phone number. The new number must pass a pattern dialog before an SMS code
 * is sent, and it is then submitted with that code through ResetPasswordPresenter. Tapping the SMS
 * button checks the number's length and format, then opens CPatternDialog for NEW_PHONE. On
 * success it starts the SMS countdown and remembers the number in verifiedPhone. onSubmit checks
 * the format again and that the number still equals verifiedPhone before calling the presenter,
 * which reads the values through getSmsCode and getNewPhone. Two text watchers keep the submit
 * button enabled only while both fields are non-empty.
 */
package com.valnolor.creditloan.view.page.person.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CEditTextSMS;
import com.valnolor.creditloan.view.widget.CPatternDialog;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.ResetPasswordPresenter;
import unnamed.ResetPasswordView;
import unnamed.Validator;

public class ModifyPhoneActivity extends BaseActivity implements ResetPasswordView {

	private CEditText phoneEdit;

	private CEditTextSMS smsEdit;

	private ResetPasswordPresenter presenter;

	private String verifiedPhone;//记录需要修改的手机号防止下一步的时候手机号改变

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone_activity);
		presenter = new ResetPasswordPresenter();
		presenter.attachView(this);
		initViews();
	}

	private void initViews() {
		phoneEdit = (CEditText) findViewById(R.id.phone);
		smsEdit = (CEditTextSMS) findViewById(R.id.smsNo);
		smsEdit.onCountDownFinished();
		smsEdit.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length is checked on trimmed text, so a short entry such as "138 0000" (8
				// characters) gets the 11-digit message before the format check runs.
				if (phoneEdit.getText().trim().length() < 11) {
					showToast("请输入11位手机号");
				} else if (!Validator.isValidPhone(phoneEdit.getText())) {
					showToast("请输入正确的手机号");
				} else {
					showPatternDialog();
				}
			}
		});

		phoneEdit.addWatcher(new ModifyPhoneTextWatcher());
		smsEdit.addWatcher(new ModifyPhoneTextWatcher());
	}

	private void showPatternDialog() {
		// The dialog gets the trimmed number, but success stores the untrimmed text, because
		// onSubmit compares against untrimmed text too.
		CPatternDialog pd = new CPatternDialog(this, phoneEdit.getText().trim(),
				String.valueOf(CPatternDialog.BusiType.NEW_PHONE));
		pd.setDialogListener(new CPatternDialog.PatternDialogListener() {
			@Override
			public void success(String result) {
				smsEdit.runCountDown();
				verifiedPhone = phoneEdit.getText();
			}

			@Override
			public void fail() {
			}
		});
		pd.show();
	}

	public void onSubmit(View v) {

		// Spaces are removed only for the format check; the verifiedPhone comparison below uses
		// the text as typed.
		String phoneNo = phoneEdit.getText().replace(" ", "");
		if (!Validator.isValidPhone(phoneNo)) {
			SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
			return;
		}
		// With no successful dialog yet, verifiedPhone is null and no match is required. Once it
		// is set, any later edit to the number blocks submit until the dialog succeeds again.
		if (verifiedPhone==null || verifiedPhone.equals(phoneEdit.getText())) {
			presenter.resetPassword();
		} else {
			showToast("当前手机号与验证后的手机号不一致");
		}

	}

	@Override
	public String getSmsCode() {
		return smsEdit.getText();
	}

	@Override
	public String getNewPhone() {
		return phoneEdit.getText().trim();
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}


	/**
	 * One instance is attached to each field. Both run the same check, so editing either field
	 * updates the submit button.
	 */
	class ModifyPhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if ("".equals(smsEdit.getText()) || "".equals(phoneEdit.getText())) {
				findViewById(R.id.submitBtn).setEnabled(false);
			} else {
				findViewById(R.id.submitBtn).setEnabled(true);
			}
		}
	}
}
