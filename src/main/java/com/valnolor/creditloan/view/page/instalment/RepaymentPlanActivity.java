/*
 * Shows the repayment plan for one agreement and starts payment from it. The agreement id comes
 * from the launching intent, and each load, pay-token request and trade number goes through one
 * presenter attached in onCreate. The plan is fetched again on every resume. When the payment step
 * returns with request code 1001 and RESULT_OK, the screen opens RepaymentResultActivity with the
 * presenter's trade number and the same agreement id.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.RepaymentPlanRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CTitle;

import unnamed.RepaymentPlanAdapter;
import unnamed.RepaymentPlanView;
import unnamed.RepaymentPresenter;

/**
 * 还款计划
 */
public class RepaymentPlanActivity extends BaseActivity implements View.OnClickListener, RepaymentPlanView {
	private RepaymentPresenter planPresenter; // 还款计划Presenter
	/**
	 * Read once from the "agreementId" extra. It is used for every plan load and passed on to the
	 * result screen.
	 */
	private String agreementId;

	private CTitle titleBar;
	private ListView repaymentListView;
	private RepaymentPlanAdapter planAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_plan_activity);
		agreementId = this.getIntent().getStringExtra("agreementId");
		planPresenter = new RepaymentPresenter();
		planPresenter.attachView(this);

		initViews();
	}

	@Override
	protected void onResume() {
		// Runs on first show and on every return to the foreground, so the plan is fetched again
		// after the result screen closes.
		super.onResume();

		// 获得还款计划
		planPresenter.loadRepaymentPlan(agreementId);
	}

	private void initViews() {
		titleBar = (CTitle) findViewById(R.id.title);
		repaymentListView = (ListView) findViewById(R.id.repaymentList);

		// 返回
		titleBar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RepaymentPlanActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here, and the event is still handed to the base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public void showRepaymentPlan(RepaymentPlanRes.Data data) {
		// A null or empty item list keeps whatever adapter is already set, so the list stays as it
		// was.
		if (data != null && data.items != null && data.items.size() > 0) {
			planAdapter = new RepaymentPlanAdapter(RepaymentPlanActivity.this, data);
			repaymentListView.setAdapter(planAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付结果回调
		if (requestCode == 1001) {
			// Other result codes for 1001 are ignored. The trade number is read from the presenter
			// at this moment, not stored in this activity.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, RepaymentResultActivity.class);
				intent.putExtra("tradeNo", planPresenter.getTradeNo());
				intent.putExtra("agreementId", agreementId);
				// Opened for a result under request code 2002.
				this.startActivityForResult(intent, 2002);
			}
		}
	}

	/**
	 * Only asks the presenter for a pay token for this bill. The plan itself is not reloaded
	 * here.
	 */
	public void payBill(String billId) {
		// 获得payToken
		planPresenter.requestPayToken(billId);
	}
}
