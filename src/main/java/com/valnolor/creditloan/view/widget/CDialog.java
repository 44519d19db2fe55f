package com.valnolor.creditloan.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;

/**
 * A message with an optional text above it and two buttons; either button closes the dialog and
 * then tells the ClickDialog listener.
 */
public class CDialog extends Dialog implements View.OnClickListener {

	private ClickDialog clickDialog;

	public interface ClickDialog {
		void OkClick();

		void CancelClick();
	}

	public CDialog(Context context) {
		this(context, R.style.dialog);
	}

	public CDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.c_dialog);
	}

	/**
	 * A layout set in place of c_dialog, such as custom_dialog, needs its ids c_dialog_msg,
	 * c_dialog_ok and c_dialog_cancel, and c_dialog_top_msg when setTopMsg is called.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findViewById(R.id.c_dialog_ok).setOnClickListener(this);
		findViewById(R.id.c_dialog_cancel).setOnClickListener(this);
	}

	public void setTopMsg(String msg) {
		TextView view = (TextView) findViewById(R.id.c_dialog_top_msg);
		view.setText(msg);
		view.setVisibility(View.VISIBLE);
	}

	public void setMsg(String msg) {
		((TextView) findViewById(R.id.c_dialog_msg)).setText(msg);
	}

	public void setBtnOkTxt(String text) {
		((TextView) findViewById(R.id.c_dialog_ok)).setText(text);
	}

	public void setBtnCancelTxt(String text) {
		((TextView) findViewById(R.id.c_dialog_cancel)).setText(text);
	}

	public void setClickDialogListener(ClickDialog listener) {
		clickDialog = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (clickDialog == null) {
			return;
		}
		if (v.getId() == R.id.c_dialog_ok) {
			clickDialog.OkClick();
		} else {
			clickDialog.CancelClick();
		}
	}
}
