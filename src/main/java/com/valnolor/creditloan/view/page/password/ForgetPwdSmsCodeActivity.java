/*
 * Recovery step that checks an SMS code for the phone number passed in the phoneNum extra. The
 * right button of the code field opens a CPatternDialog, and only its success callback starts the
 * field's count-down. Next is enabled while the field is non-empty and asks CheckSmsCodePresenter
 * to check the code, which the presenter reads back through getSmsCode. As in the previous step,
 * an OK result for request code 2004 makes this screen return OK and close.
 */
package com.valnolor.creditloan.view.page.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditTextSMS;
import com.valnolor.creditloan.view.widget.CPatternDialog;

import unnamed.CheckSmsCodePresenter;
import unnamed.SmsCodeView;

public class ForgetPwdSmsCodeActivity extends BaseActivity implements View.OnClickListener, SmsCodeView {

    private CEditTextSMS smsInput;
    private Button nextButton;
    private CheckSmsCodePresenter presenter;
    private TextView sendDesc;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_sms_code_activity);
        Intent intent = getIntent();
        // Required: setupViews calls replaceAll on this value, so a missing extra fails there.
        phoneNum = intent.getStringExtra("phoneNum");
        presenter = new CheckSmsCodePresenter();
        presenter.attachView(this);
        setupViews();
    }

    @SuppressWarnings("deprecation")
	private void setupViews() {
        sendDesc = (TextView) findViewById(R.id.sendDes);
        smsInput = (CEditTextSMS) findViewById(R.id.smsNo);
        nextButton = (Button) findViewById(R.id.btnNext);
        smsInput.onCountDownFinished();
        smsInput.addWatcher(new SmsCodeTextWatcher());
        nextButton.setOnClickListener(this);
        smsInput.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPatternDialog dialog = new CPatternDialog(ForgetPwdSmsCodeActivity.this, phoneNum, "105");
                dialog.setDialogListener(new CPatternDialog.PatternDialogListener() {
                    @Override
                    public void success(String smsCode) {
                        //获取短信验证码
                        smsInput.runCountDown();
                    }

                    @Override
                    public void fail() {
                        //获取短信验证码失败，什么都不做
                    }
                });
                dialog.show();
            }
        });
        // After spaces are removed the number must have at least 11 characters; characters 4 to 8
        // are masked, so 12345678901 appears as 123*****901.
        sendDesc.setText(highlightHint("请输入手机号" + phoneNum.replaceAll(" ","").substring(0, 3) + "*****"
                + phoneNum.replaceAll(" ","").substring(8, 11) + "收到的验证码"));
    }

    /**
     * The offsets are fixed: the first 6 characters are the prompt, the next 11 are the masked
     * number (3 + 5 + 3), and the rest is the closing text. Prompt and closing text get #999999
     * and the number gets #00a0e8, so a different prompt or number length shifts the coloured
     * range.
     */
    private SpannableString highlightHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e8")), 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 17, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                presenter.checkSmsCode();
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public String getSmsCode() {
        return smsInput.getText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing with OK passes the same result to whichever caller checks for RESULT_OK.
        if (requestCode == 2004 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    class SmsCodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only emptiness matters here; judging the code itself is left to the presenter.
            if (smsInput.getText().length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }
}
