/*
 * Confirms that the current account holder receives SMS codes before a phone change. It shows the
 * stored phone masked inside a styled note, asks for a code, and hands off to
 * VerifyLoginNamePresenter. The SMS button opens CPatternDialog for CHANGE_PHONE, and only its
 * success starts the countdown. A text watcher enables the next-step button while the code field
 * is non-empty. onNextStep calls the presenter, which reads the code through getSmsCode.
 */
package com.valnolor.creditloan.view.page.person.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditTextSMS;
import com.valnolor.creditloan.view.widget.CPatternDialog;

import unnamed.UserPrefs;
import unnamed.VerifyLoginNamePresenter;
import unnamed.VerifyPhoneView;

public class VerifyLoginNameActivity extends BaseActivity implements VerifyPhoneView {

	private CEditTextSMS smsEdit;
	private VerifyLoginNamePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_login_name_activity);
		presenter = new VerifyLoginNamePresenter();
		presenter.attachView(this);
		initViews();
	}

	private void initViews() {
		smsEdit = (CEditTextSMS) findViewById(R.id.smsNo);
		smsEdit.onCountDownFinished();
		smsEdit.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPatternDialog();
			}
		});
		smsEdit.addWatcher(new VerifyLoginNameTextWatcher());
		String phoneNo = UserPrefs.getInstance(this).getCurrentPhone();
		// Keeps characters 0-2 and 8-10 and replaces 3-7 with five asterisks, so "12345678901"
		// becomes "123*****901". A stored phone shorter than 11 characters makes substring throw.
		phoneNo = phoneNo.substring(0, 3) + "*****" + phoneNo.substring(8, 11);
		((TextView) findViewById(R.id.modifyPhoneNote)).setText(buildNoteText("请输入手机号", phoneNo, "收到的验证码"));
	}

	private void showPatternDialog() {
			CPatternDialog pd = new CPatternDialog(this, String.valueOf(CPatternDialog.BusiType.CHANGE_PHONE));
			pd.setDialogListener(new CPatternDialog.PatternDialogListener() {
				@Override
				public void success(String result) {
					smsEdit.runCountDown();
				}
				@Override
				public void fail() {
				}
			});
			pd.show();
	}

	/**
	 * Colours three consecutive ranges: prefix gray, phone blue, suffix gray. start advances by
	 * each part's length. Example: a 6-character prefix, an 11-character masked phone and a
	 * 6-character suffix give gray 0-6, blue 6-17 and gray 17-23.
	 */
	private SpannableString buildNoteText(String prefix, String phone, String suffix) {
		String str = prefix + phone + suffix;
		SpannableString text = new SpannableString(str);
		int start = 0;
		text.setSpan(new TextAppearanceSpan(this, R.style.font_gray_6_15), start, prefix.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += prefix.length();
		text.setSpan(new TextAppearanceSpan(this, R.style.font_blue_3_15), start, phone.length() + start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += phone.length();
		text.setSpan(new TextAppearanceSpan(this, R.style.font_gray_6_15), start, suffix.length() + start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	class VerifyLoginNameTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is not trimmed, so a field holding only spaces still enables the button.
			if (!smsEdit.getText().isEmpty()) {
				findViewById(R.id.nextStep).setEnabled(true);
			} else {
				findViewById(R.id.nextStep).setEnabled(false);
			}
		}
	}

	@Override
	public String getSmsCode() {
		return smsEdit.getText();
	}

	/**
	 * Does not check the code itself; validation is left to the presenter.
	 */
	public void onNextStep(View v) {
		presenter.verifySmsCode();
	}
}
