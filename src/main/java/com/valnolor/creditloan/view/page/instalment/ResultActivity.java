/*
 * Shows the final outcome of an instalment application, loaded by the presenter as soon as the
 * screen is created. The application time and a summary line are filled in when showApplyResult is
 * called. Back is swallowed, so onViewMyInstalment is the only way out shown here.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.ApplyRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.ApplyResultPresenter;
import unnamed.ApplyResultView;

public class ResultActivity extends BaseActivity implements ApplyResultView {
	/** 最终申请结果Presenter */
	private ApplyResultPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_activity);
		presenter = new ApplyResultPresenter();
		presenter.attachView(this);

		presenter.loadResult();
	}

	/**
	 * 显示我的分期
	 */
	public void onViewMyInstalment(View v) {
		// Returns RESULT_OK to the caller before closing.
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void showApplyResult(ApplyRes.Data data) {
		TextView applyTime = (TextView) findViewById(R.id.applyTime);
		applyTime.setText(data.applyTime);

		TextView summaryView = (TextView) findViewById(R.id.stepOneDes);
		// Example: amount 3000, dueTime 12, repaymentAmount 262.5 gives
		// "请求分期3000元，期限12个月，每月还款262.5元".
		summaryView.setText("请求分期" + data.amount + "元，期限" + data.dueTime + "个月，每月还款" + data.repaymentAmount + "元");
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the presenter after the base class has finished its own teardown.
		presenter.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so back never reaches the base class.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
