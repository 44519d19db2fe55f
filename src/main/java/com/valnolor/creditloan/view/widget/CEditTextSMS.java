package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

/**
 * An SMS code input whose right button asks for a code. After a code is sent the button waits
 * 60 seconds, showing the seconds left.
 */
public class CEditTextSMS extends CEditText {

	private CountDownTimer timer;

	public CEditTextSMS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void listener() {
		rightBtn.setVisibility(VISIBLE);
		onCountDownFinished();
	}

	public void setRightBtnClick(OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	public void runCountDown() {
		onCountDownFinished();
		rightBtn.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				rightBtn.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				onCountDownFinished();
			}
		}.start();
	}

	/**
	 * Stops a running countdown and makes the button ready to ask again.
	 */
	public void onCountDownFinished() {
		if (timer != null) {
			timer.cancel();
		}
		rightBtn.setEnabled(true);
		rightBtn.setText("获取验证码");
	}
}
