package com.valnolor.creditloan.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.CaptchaPresenter;
import unnamed.CaptchaView;

/**
 * Shows the server's image captcha and sends what the user types with the request for an SMS
 * code. It closes on success; a wrong answer loads a new image. Tapping the image loads another.
 */
public class CPatternDialog extends Dialog implements CaptchaView, View.OnClickListener {

	private String loginName;
	private String busiType;
	private PatternDialogListener dialogListener;
	private CaptchaPresenter presenter;
	private EditText codeEdit;
	private AsyncImageView captchaImage;

	/**
	 * busiType values besides the register ("101") and forgotten password ("105") codes that
	 * callers write out. CARD_IDENTITY resends the bank card SMS instead.
	 */
	public interface BusiType {
		int CHANGE_PHONE = 102;
		int NEW_PHONE = 103;
		int CARD_IDENTITY = 104;
	}

	public interface PatternDialogListener {
		/**
		 * token is the bank card resend token, or null for the other busiTypes.
		 */
		void success(String token);

		void fail();
	}

	/**
	 * For the logged-in member, whom the server knows by the session.
	 */
	public CPatternDialog(Context context, String busiType) {
		this(context, "", busiType);
	}

	public CPatternDialog(Context context, String loginName, String busiType) {
		super(context, R.style.dialog);
		setOwnerActivity((Activity) context);
		setContentView(R.layout.c_pattern_dialog);
		this.loginName = loginName;
		this.busiType = busiType;
		codeEdit = (EditText) findViewById(R.id.c_pattern_dialog_code);
		captchaImage = (AsyncImageView) findViewById(R.id.c_pattern_dialog_image);
		captchaImage.setOnClickListener(this);
		findViewById(R.id.c_pattern_dialog_ok).setOnClickListener(this);
		findViewById(R.id.c_pattern_dialog_cancel).setOnClickListener(this);
		presenter = new CaptchaPresenter();
		presenter.attachView(this);
		loadCaptcha();
	}

	public void setDialogListener(PatternDialogListener listener) {
		dialogListener = listener;
	}

	private void loadCaptcha() {
		captchaImage.downloadNoCache(getContext().getString(R.string.url) + "/api/ex/captcha/image");
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		if (v.getId() == R.id.c_pattern_dialog_image) {
			loadCaptcha();
		} else if (v.getId() == R.id.c_pattern_dialog_cancel) {
			dismiss();
		} else if (code.length() > 0) {
			if (String.valueOf(BusiType.CARD_IDENTITY).equals(busiType)) {
				presenter.resetSms(code);
			} else {
				presenter.requestPatternCode(loginName, busiType, code);
			}
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getOwnerActivity();
	}

	@Override
	public void success(String token) {
		dialogListener.success(token);
	}

	@Override
	public void close() {
		dismiss();
	}

	@Override
	public void onFail() {
		codeEdit.setText("");
		loadCaptcha();
		dialogListener.fail();
	}
}
