/*
 * Shows a modal date picker preset to a given date and reports the picked date to the registered
 * DateChoosedListener when confirm is tapped. The back key and outside touches are ignored, so
 * only the confirm or cancel button closes it.
 */
package com.valnolor.creditloan.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.valnolor.creditloan.R;

public class ChooseDateDialog extends Dialog implements View.OnClickListener {

	private DatePicker datePicker;
	private DateChoosedListener mListener;
	private Context mContext;
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	public ChooseDateDialog(Context context, int year, int month,
			int day) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.choose_data_dialog);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		currentYear = year;
		currentMonth = month;
		currentDay = day;
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		// DatePicker months are zero-based, so the month passed to the constructor must be 0 to
		// 11.
		datePicker.init(year, month, day, null);
		findViewById(R.id.check_button).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// 去掉系统返回键
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.check_button) {
			// Adds one to the zero-based month, so picking March calls choosed(y, 3, d);
			// setListener must have been called before confirm is tapped.
			mListener.choosed(datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth());
			this.dismiss();
		} else if (v.getId() == R.id.cancel_btn) {
			this.dismiss();
		}
	}

	public void setListener(DateChoosedListener listener) {
		this.mListener = listener;
	}

	public interface DateChoosedListener {
		public void choosed(int year, int month, int day);
	}

}
