package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

/**
 * A password input, masked until its right button shows the text.
 */
public class CEditTextPwd extends CEditText {

    public CEditTextPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void listener() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rightBtn.setText("显示");
        rightBtn.setVisibility(VISIBLE);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean masked = editText.getTransformationMethod() != null;
                editText.setTransformationMethod(masked ? null : PasswordTransformationMethod.getInstance());
                rightBtn.setText(masked ? "隐藏" : "显示");
                editText.setSelection(editText.length());
            }
        });
    }
}
