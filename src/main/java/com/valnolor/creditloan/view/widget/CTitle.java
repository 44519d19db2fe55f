package com.valnolor.creditloan.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.widget.comm.BaseRelativeLayoutView;

/**
 * The title bar: a back button, the title, and a right button (id rightButton) hidden until it
 * gets text or a listener. In a layout, android:text is the title and android:hint the right
 * button's text.
 */
public class CTitle extends BaseRelativeLayoutView {

	private TextView title;
	private TextView leftBtn;
	private TextView rightBtn;

	public CTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.c_title;
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.c_title_text);
		leftBtn = (TextView) findViewById(R.id.c_title_left);
		rightBtn = (TextView) findViewById(R.id.rightButton);
		if (getBackground() == null) {
			setBackgroundColor(0xFF00A0E8);
		}
	}

	@Override
	public void setAttribute(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
		title.setText(a.getText(0));
		if (a.hasValue(1)) {
			rightBtn.setText(a.getText(1));
			rightBtn.setVisibility(VISIBLE);
		}
		a.recycle();
	}

	/**
	 * Until a screen sets its own, the back button acts as the back key, so a screen that ignores
	 * the key ignores the button too.
	 */
	@Override
	public void listener() {
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).onBackPressed();
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setLeftBtnListener(OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setRightBtnListener(OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
		rightBtn.setVisibility(VISIBLE);
	}
}
