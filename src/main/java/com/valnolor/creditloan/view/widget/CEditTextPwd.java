/*
 * Reuses the CEditText row and, in its listener hook, masks what is typed in the input.
 */
package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * A password input, always masked.
 */
public class CEditTextPwd extends CEditText {

	public CEditTextPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void listener() {
		// Each typed character is shown as a dot, while getText still returns the real text.
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
