/*
 * Checks the SMS code that completes an advanced card binding. The phone number comes from the
 * "phone" extra. A countdown starts as soon as the screen opens, and later codes are requested
 * through the field's right button. That button first opens a pattern dialog, and only a
 * successful check stores its token in the presenter and restarts the countdown. The next button
 * is enabled while the code field has text. It asks the presenter to bind, and activity results
 * are forwarded to it.
 */
package com.valnolor.creditloan.view.page.instalment.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditTextSMS;
import com.valnolor.creditloan.view.widget.CPatternDialog;

import unnamed.AdvanceBindPresenter;
import unnamed.AdvanceBindView;

/**
 * 验证短信验证码，完成高级绑卡
 */
public class VerifySmsCodeActivity extends BaseActivity implements AdvanceBindView {
    private AdvanceBindPresenter presenter; // 高级绑卡
    private CEditTextSMS smsInput; // 验证码输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_sms_code_activity);
        presenter = new AdvanceBindPresenter();
        presenter.attachView(this);
        initViews();
    }

    private void initViews() {
        smsInput = (CEditTextSMS) findViewById(R.id.smsNo);
        smsInput.onCountDownFinished();
        // Resending is gated by the pattern dialog rather than done directly.
        smsInput.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPatternDialog();
            }
        });
        smsInput.addWatcher(new SmsInputWatcher());
        // The first countdown runs on open with no pattern check.
        smsInput.runCountDown();

        // 手机号
        TextView phone = (TextView) findViewById(R.id.phone);
        phone.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    public String getVerifyCode() {
        return smsInput.getText();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    public void onNextStep(View v) {
        // The presenter gets the entered code through getVerifyCode.
        presenter.bindAdvance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to the presenter.
        presenter.onVerifyResult(requestCode, resultCode, data);
    }

    /**
     * 验证密码弹窗
     */
    private void showPatternDialog() {
        // The business type is passed as the string form of CARD_IDENTITY.
        CPatternDialog dialog = new CPatternDialog(VerifySmsCodeActivity.this, String.valueOf(CPatternDialog.BusiType.CARD_IDENTITY));
        dialog.setDialogListener(new CPatternDialog.PatternDialogListener() {
            @Override
            public void success(String token) {
                // The token reaches the presenter before the countdown restarts.
                presenter.setToken(token);

                smsInput.runCountDown();
            }

            @Override
            public void fail() {}
        });
        dialog.show();
    }

    /**
     * 短信验证码输入框监听
     */
    class SmsInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // “下一步”可点击
            findViewById(R.id.nextStep).setEnabled(!smsInput.getText().isEmpty());
        }
    }
}
