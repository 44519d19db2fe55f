/*
 * Shows the outcome of one payment, identified by the "tradeNo" extra, and polls until it is
 * final. onCreate queries once, and every answer lands in showPayResult. SUCCESS, or FAILED and
 * NOT_PAID, fill in the result view and show the button. Any other status schedules another query
 * one second later, until retries run out. The button's action depends on the last stored status
 * and on whether a "flag" extra was given.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.PayResultRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.PayResultPresenter;
import unnamed.PayResultView;

public class RepaymentResultActivity extends BaseActivity implements View.OnClickListener, PayResultView {
	private RelativeLayout repaymentLayout;
	private ImageView resultIcon; // 结果图标
	private TextView statusText; // 还款状态，成功or失败
	private TextView resultText; // 结果
	private Button repaymentButton; // 还款按钮

	private PayResultPresenter presenter;
	private String tradeNo;
	private String agreementId;

	/**
	 * Only checked for null: non-null marks the instalment-detail flow, null the repayment-plan
	 * flow.
	 */
	private String flag;
	/**
	 * The last response shown; onClick reads its status.
	 */
	private PayResultRes.Data payResult;
	/**
	 * Counts delayed queries that have run. Trace: the first query plus five delayed ones means
	 * six answers in all; the sixth pending answer sees 5 and gives up.
	 */
	private int retryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_result_activity);
		agreementId = this.getIntent().getStringExtra("agreementId");
		tradeNo = this.getIntent().getStringExtra("tradeNo");
		flag = this.getIntent().getStringExtra("flag");
		initViews();

		presenter = new PayResultPresenter();
		presenter.attachView(this);

		// 查询支付结果
		presenter.queryPayResult(tradeNo);
	}

	@Override
	public void showPayResult(PayResultRes.Data data) {
		this.payResult = data;
		// 显示还款处理结果
		repaymentLayout.setVisibility(View.VISIBLE);
		// Only the final states hide the wait dialog; the pending branch leaves it showing while
		// polling goes on.
		if ("SUCCESS".equals(data.status)) {
			hideWaitDialog();
			resultIcon.setImageResource(R.mipmap.repayment_result_success);
			statusText.setText(getString(R.string.repayment_success));
			resultText.setText(data.tradeFinishTime);
			// In the instalment-detail flow the button reads "view instalment detail", otherwise
			// "view repayment plan"; onClick then acts by the same flag.
			if (flag != null) {
                repaymentButton.setText("查看分期详情");
            } else {
			    repaymentButton.setText("查看还款计划");
            }
			repaymentButton.setVisibility(View.VISIBLE);
		} else if ("FAILED".equals(data.status) || "NOT_PAID".equals(data.status)) {
			hideWaitDialog();
			resultIcon.setImageResource(R.mipmap.repayment_result_fail);
			statusText.setText(getString(R.string.repayment_fail));
			// A missing or empty message is shown as a fixed network-timeout reason.
			if (data.resultMessage == null || "".equals(data.resultMessage)) {
				resultText.setText("失败原因：网络超时");
			} else {
				resultText.setText(data.resultMessage);
			}
			repaymentButton.setText("重新还款");
			repaymentButton.setVisibility(View.VISIBLE);
		} else {
			if (retryCount < 5) {
				resultIcon.setImageResource(R.mipmap.repayment_result_ing);
				statusText.setText(getString(R.string.repaymenting));
				resultText.setText("请耐心等待交易结果");
				// Hidden while pending, so the button is only clickable after a final state.
				repaymentButton.setVisibility(View.GONE);
				queryResultDelayed(tradeNo);
			} else {
				hideWaitDialog();
				// After five retries the user is told to check the plan later, and the screen
				// closes without a result.
				SingletonToast.getInstance().makeText(RepaymentResultActivity.this, "服务器繁忙，请稍后在还款计划中查看结果", 1000).show();
				this.finish();
			}
		}
	}

	private void initViews() {
		// 支付结果
		repaymentLayout = (RelativeLayout) findViewById(R.id.repayment);

		// 完成
		resultIcon = (ImageView) findViewById(R.id.resultIcon);
		statusText = (TextView) findViewById(R.id.repaymentStatus);
		resultText = (TextView) findViewById(R.id.repaymentResult);
		repaymentButton = (Button) findViewById(R.id.btnRepayment);
		repaymentButton.setOnClickListener(this);
	}

	/**
	 * 查询支付结果
	 */
	private void queryResultDelayed(final String tradeNo) {
		// retryCount rises only when the delayed query runs, not when it is scheduled. Polling
		// stops once the screen is gone.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops a query that was scheduled before the screen was destroyed.
				if (isDestroyed()) {
					return;
				}
				presenter.queryPayResult(tradeNo);
				retryCount++;
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRepayment: { // 重新还款
				// In the repayment-plan flow, success returns RESULT_OK to the caller. The
				// instalment-detail flow and failures close with no result set.
				if ("SUCCESS".equals(payResult.status)) {
					if (flag != null) {
						this.finish();
					} else {
						setResult(RESULT_OK);
						this.finish();
					}
                } else if ("FAILED".equals(payResult.status) || "NOT_PAID".equals(payResult.status)) {
					this.finish();
				}
				break;
			}
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}
}
