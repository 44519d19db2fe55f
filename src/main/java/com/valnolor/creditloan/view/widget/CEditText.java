/*
 * Supplies c_edit_text as its layout and picks out three views: the label, the input and a
 * right-side button. Apart from the label setter, every public method passes straight through to
 * the input.
 */
package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.widget.comm.BaseRelativeLayoutView;

/**
 * An input row with a label that only setLableW fills. In a layout, android:hint and
 * android:inputType apply to the input.
 */
public class CEditText extends BaseRelativeLayoutView {

	private TextView lable;
	protected EditText editText;
	/**
	 * Hidden here; CEditTextSMS shows it.
	 */
	protected TextView rightBtn;

	/**
	 * Adds nothing to OnFocusChangeListener; setFocusChange hands it to the input as its focus
	 * listener.
	 */
	public interface FocusChange extends OnFocusChangeListener {
	}

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.c_edit_text;
	}

	@Override
	public void findViews() {
		lable = (TextView) findViewById(R.id.c_edit_text_lable);
		editText = (EditText) findViewById(R.id.c_edit_text_input);
		rightBtn = (TextView) findViewById(R.id.c_edit_text_right);
	}

	@Override
	public void setAttribute(Context context, AttributeSet attrs) {
		// obtainStyledAttributes needs the attribute ids in ascending order.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
		// Index 0 is the hint. getText returns null when no hint is set, which leaves the input
		// without one.
		editText.setHint(a.getText(0));
		// Without android:inputType the input falls back to plain text.
		editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
		// The TypedArray must not be read after recycle, so both values are taken first.
		a.recycle();
	}

	/**
	 * width is in dp.
	 */
	public void setLableW(String text, int width) {
		lable.setText(text);
		// The cast truncates rather than rounds: 75dp at density 1.5 gives 112.5, which becomes
		// 112 pixels.
		lable.setWidth((int) (width * getResources().getDisplayMetrics().density));
	}

	public String getText() {
		// This never returns null; an empty input gives "".
		return editText.getText().toString();
	}

	/**
	 * null clears the input.
	 */
	public void setText(String text) {
		editText.setText(text);
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getEditableText() {
		return editText.getEditableText();
	}

	public int getSelectionEnd() {
		return editText.getSelectionEnd();
	}

	public void setSelection(int index) {
		// The index has to lie within the current text length.
		editText.setSelection(index);
	}

	public void enabled(boolean enabled) {
		editText.setEnabled(enabled);
	}

	public void addWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public void setFocusChange(FocusChange focusChange) {
		editText.setOnFocusChangeListener(focusChange);
	}
}
