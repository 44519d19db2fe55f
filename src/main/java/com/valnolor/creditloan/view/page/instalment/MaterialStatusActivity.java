/*
 * Shows the progress of two verification steps, real-name details and the bank card with
 * withholding authorization, and sends the user on to complete them. The MaterialStatusPresenter
 * is set up from the launching intent and paints the page through the setVerifyStatus,
 * showUserInfo and setSubmitEnabled callbacks; this activity only draws rows and forwards taps.
 * Real-name editing is opened here with request code 1003, and every activity result is handed to
 * the presenter.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.CheckUserInfoRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.perfectInfo.PerfectInfoActivity;

import unnamed.MaterialStatusPresenter;
import unnamed.UserInfoView;

public class MaterialStatusActivity extends BaseActivity implements UserInfoView {

    private MaterialStatusPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_status_activity);
        presenter = new MaterialStatusPresenter();
        presenter.attachView(this);

        // The presenter is attached before initFromIntent runs so that anything it reports reaches
        // this view.
        presenter.initFromIntent();
    }

    // 申请分期
    public void onApplyInstalment(View view) {
        presenter.submitApply();
    }

    // 实名认证
    public void onRealName(View view) {
        // The result for request code 1003 is not handled here; it reaches the presenter through
        // onActivityResult.
        startActivityForResult(new Intent(this, PerfectInfoActivity.class), 1003);
    }

    // 认证委托代扣
    public void onBankCard(View view) {
        presenter.proceedNext();
    }

    @Override
    public void setVerifyStatus(boolean isRealVerify, boolean isPhotoUploaded) {
        TextView nameStatusView = (TextView) findViewById(R.id.realNameStatus);
        ImageView realNameFlgView = (ImageView) findViewById(R.id.realNameFlg);
        // There are three outcomes. Verified with a photo shows the done text, style and flag.
        // Verified without a photo shows the incomplete text, and unverified shows the
        // not-verified text. The last two share the gray arrow and the plain style.
        if (isRealVerify) {
            if (isPhotoUploaded) {
                nameStatusView.setText("认证完成");
                nameStatusView.setTextAppearance(this, R.style.font_status_right);
                realNameFlgView.setImageResource(R.mipmap.real_name_done_flg);
            } else {
                nameStatusView.setText("未完成");
                realNameFlgView.setImageResource(R.mipmap.arrow_right_gray);
                nameStatusView.setTextAppearance(this, R.style.font_status_n);
            }
        } else {
            nameStatusView.setText("未认证");
            realNameFlgView.setImageResource(R.mipmap.arrow_right_gray);
            nameStatusView.setTextAppearance(this, R.style.font_status_n);
        }
    }

    @Override
    public void showUserInfo(CheckUserInfoRes.Data info) {
        TextView bankCardStatus = (TextView) findViewById(R.id.bankCardStatus);
        ImageView bankCardFlgView = (ImageView) findViewById(R.id.bankCardFlg);
        final TextView stepSecondDesView = (TextView) findViewById(R.id.stepSecondDes);

        // A value of 0 in isWithHodingAuth marks this step complete. The row is disabled and the
        // card is shown masked, so a lastCardNo of "1234" appears as "XXXX XXXX XXXX 1234". This
        // branch needs cardInfo to be non-null.
        if (info.isWithHodingAuth == 0) {
            findViewById(R.id.bankCardL).setEnabled(false);
            bankCardStatus.setText("认证完成");
            bankCardStatus.setTextAppearance(this, R.style.font_status_right);
            bankCardFlgView.setImageResource(R.mipmap.real_name_done_flg);
            stepSecondDesView.setText("开户银行：" + info.cardInfo.bankName + "\n银行卡号：XXXX XXXX XXXX " + info.cardInfo.lastCardNo);
        } else {
            findViewById(R.id.bankCardL).setEnabled(true);
            // While the step is incomplete the row stays tappable; an isBindCard of 0 chooses the
            // incomplete text, and any other value chooses the bank-card note resource.
            if (info.isBindCard == 0) {
                bankCardStatus.setText("未完成");
                stepSecondDesView.setText("未设置交易密码、未开通委托代扣");
            } else {
                bankCardStatus.setText("未认证");
                stepSecondDesView.setText(getString(R.string.bank_card_note));
            }
            bankCardFlgView.setImageResource(R.mipmap.arrow_right_gray);
            bankCardStatus.setTextAppearance(this, R.style.font_status_n);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        findViewById(R.id.instalmentBtn).setEnabled(enabled);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
