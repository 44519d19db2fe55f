/*
 * Password settings menu with entries for the login password and the payment password. On create
 * the presenter checks whether a payment password exists, and setPwdSet hides that entry when none
 * is set. Tapping the payment entry asks the presenter for a reset; it answers through
 * setPayPwdToken, which opens WebViewH5Pay with the token. Only an OK result for that request
 * shows a success toast.
 */
package com.valnolor.creditloan.view.page.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.PayPwdPresenter;
import unnamed.PayPwdView;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, PayPwdView {

    private PayPwdPresenter presenter;
    private RelativeLayout loginPwdItem, payPwdItem;
    /**
     * Request code that ties WebViewH5Pay's result to the check in onActivityResult.
     */
    private final int h5RequestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);
        setupViews();

        presenter = new PayPwdPresenter();
        presenter.attachView(this);

        presenter.checkPwdSet();
    }

    private void setupViews() {
        loginPwdItem = (RelativeLayout) findViewById(R.id.modifyLoginPwd);
        payPwdItem = (RelativeLayout) findViewById(R.id.modifyPayPwd);
        loginPwdItem.setOnClickListener(this);
        payPwdItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modifyLoginPwd) {
            // The login password is changed on its own screen, which is started without waiting
            // for a result.
            startActivity(new Intent(ModifyPwdActivity.this, ModifyLoginPwdActivity.class));
        } else if (v.getId() == R.id.modifyPayPwd) {
            presenter.resetPayPwd();
        }
    }

    /**
     * 设置是否有支付密码
     *
     * @param isPwdSet true：已设置支付密码 ； false ：未设置支付密码
     */
    @Override
    public void setPwdSet(boolean isPwdSet) {
        // GONE removes the row from the layout, so a user without a payment password sees only the
        // login entry.
        if (isPwdSet) {
            findViewById(R.id.modifyPayPwd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.modifyPayPwd).setVisibility(View.GONE);
        }
    }


    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void setPayPwdToken(String formToken) {
        Intent intent = new Intent(ModifyPwdActivity.this, WebViewH5Pay.class);
        intent.putExtra("redirectContent", formToken);
        startActivityForResult(intent, h5RequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are dropped without any message.
        if (requestCode == h5RequestCode && resultCode == RESULT_OK) {
            SingletonToast.getInstance().makeText(ModifyPwdActivity.this, getString(R.string.modify_pay_pwd_success),
                    Toast.LENGTH_LONG).show();
        }
    }
}
