/*
 * Badge button that inflates message_button and shows a message count whose background image
 * depends on how many characters the count has.
 */
package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.widget.comm.BaseRelativeLayoutView;

public class MessageButton extends BaseRelativeLayoutView {

	private TextView messageNum;

	public void setMessageNum(String number) {

		// Null, empty or "0" hides the badge with INVISIBLE, which keeps its layout space.
		if (number == null || "".equals(number) || "0".equals(number)) {
			messageNum.setVisibility(INVISIBLE);
		} else {
			messageNum.setVisibility(VISIBLE);
			// One character ("5") uses the small background, two ("12") the big one, and three or
			// more ("100") clear the text and show the overflow image.
			if (number.length() < 2) {
				messageNum.setText(number);
				messageNum.setBackgroundResource(R.mipmap.message_small_bg);
			} else if (number.length() < 3) {
				messageNum.setText(number);
				messageNum.setBackgroundResource(R.mipmap.message_big_bg);
			} else {
				messageNum.setText("");
				messageNum.setBackgroundResource(R.mipmap.message_more);
			}
		}
	}

	public MessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageButton(Context context) {
		super(context);
	}

	@Override
	public void findViews() {
		// Runs from the base constructor, before this class's own field initializers; messageNum
		// has no initializer, so this assignment is kept.
		messageNum = (TextView) findViewById(R.id.messageNum);
		messageNum.bringToFront();
	}

	@Override
	public int getLayoutId() {
		return R.layout.message_button;
	}

}
