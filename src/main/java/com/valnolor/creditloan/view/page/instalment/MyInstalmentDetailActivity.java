/*
 * Shows one instalment in detail and offers the follow-up its status allows: prepayment,
 * reapplication, the repayment plan or the loan contract. The applyId and agreementId come from
 * the launching intent, and the detail is reloaded through InstalmentDetailPresenter on every
 * onResume, which fills the page via showDetail; later taps read the stored detail. A prepayment
 * starts with a trial request, whose figures showTrial puts in a confirmation dialog before the
 * prepayment itself is requested. A successful reapply ends this screen with result 1006 so that
 * the list which opened it can refresh.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.MyInstalmentDetailRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentTrialRes;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.widget.CDialog;
import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.InstalmentDetailPresenter;
import unnamed.InstalmentDetailView;

/**
 * 我的分期详情
 */
public class MyInstalmentDetailActivity extends BaseActivity implements View.OnClickListener, InstalmentDetailView {
    /**
     * Request code for the payment flow; a RESULT_OK for it opens RepaymentResultActivity, which
     * is started with the same code.
     */
    final private int payRequestCode = 1001;

    private InstalmentDetailPresenter presenter;

    /**
     * Only ever set to true, in the last status branch of showDetail, which makes the next button
     * launch ApplyActivity.
     */
    private boolean needReapply;
    private String applyId;
    private String agreementId;

    private MyInstalmentDetailRes.Data detail; // 当前页面要显示的详情
    /**
     * Trial figures copied from the last showTrial response; they stay strings, and only three of
     * them are parsed, for the sum in the dialog.
     */
    private String principleAmount;
    private String interestAmount;
    private String benefitInterestAmount;
    private String repaymentCount;
    private String totalAmount;
    private String penaltyAmount;
    private String overdueFineAmount;

    private TextView totalAmountView;//分期总金额
    private TextView repaymentAmountView;//还款金额
    private TextView instalmentLimitView;  //分期期限
    private TextView verifyCodeView;//核验码
    private TextView repaymentView;//还款情况
    private TextView overdueView;
    private ImageView reviewStatusView;//状态显示
    private RelativeLayout repaymentPlanLayout; //还款计划按钮
    private RelativeLayout borrowContractLayout; //借款合同按钮
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_instalment_detail_activity);
        initViews();

        applyId = getIntent().getStringExtra("applyId");
        agreementId = getIntent().getStringExtra("agreementId");
        presenter = new InstalmentDetailPresenter();
        // No load starts here: onResume runs after onCreate and fetches the detail, and it does so
        // again after each return from another screen.
        presenter.attachView(this);
    }

    private void initViews() {
        totalAmountView = (TextView) findViewById(R.id.total_amount);
        repaymentAmountView = (TextView) findViewById(R.id.repaymentAmount);
        instalmentLimitView = (TextView) findViewById(R.id.instalmentLimit);
        verifyCodeView = (TextView) findViewById(R.id.verify_code);
        repaymentView = (TextView) findViewById(R.id.repayment);
        overdueView = (TextView) findViewById(R.id.overdue);
        reviewStatusView = (ImageView) findViewById(R.id.review_staus);
        repaymentPlanLayout = (RelativeLayout) findViewById(R.id.repayment_plan);
        borrowContractLayout = (RelativeLayout) findViewById(R.id.borrow_contract);
        nextButton = (Button) findViewById(R.id.btnNext);
        borrowContractLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        repaymentPlanLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // detail is read in all three branches, so taps rely on showDetail having run at least
        // once.
        if (view.getId() == R.id.btnNext) {
            if (needReapply) {
                startActivityForResult(new Intent(this, ApplyActivity.class), 1004);
            } else {
                // The prepayment is not requested directly; the trial comes first, and showTrial
                // asks for confirmation.
                presenter.loadTrial(detail.agreementId);
            }
        } else if (view.getId() == R.id.borrow_contract) {
            if (detail.loanContract == null) {
                SingletonToast.getInstance().makeText(this, "url is null", Toast.LENGTH_LONG).show();
            } else {
                // Unless the App singleton's check returns true, the contract opens in the in-app
                // web page with the platform parameter appended. Otherwise a token is requested,
                // and showToken opens the contract with an ACTION_VIEW intent.
                if(!App.getInstance().isMeizu()){
                    Intent intent = new Intent(this, WebViewH5Activity.class);
                    intent.putExtra("proUrl", detail.loanContract + "&platform=3");
                    intent.putExtra("title", getString(R.string.borrow_contract));
                    startActivity(intent);
                }else{
                    presenter.requestToken();
                }
            }
        } else if (view.getId() == R.id.repayment_plan){
            Intent intent = new Intent(MyInstalmentDetailActivity.this, RepaymentPlanActivity.class);
            intent.putExtra("agreementId", detail.agreementId);
            intent.putExtra("organizeName", getIntent().getStringExtra("organizeName"));
            // The plan screen also gets the institution name, passed on from the intent that
            // opened this one.
            startActivityForResult(intent, 1007);
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showDetail(MyInstalmentDetailRes.Data data) {
        detail = data;

        TextView instalmentExplainView = (TextView) findViewById(R.id.instalment_explain);
        // getStatus picks one of three layouts: 0 fills in the verify code and repayment counts, 1
        // shows the review-in-progress text, and any other value sets needReapply and shows the
        // reapply text.
        if (MyInstalmentRes.getStatus(detail.status) == 0) {
            reviewStatusView.setImageResource(R.mipmap.review_succes_detail);
            verifyCodeView.setText(detail.verifyCode);
            // For example, a totalCount of "12", payOffCount of "3" and overdueCount of "1" give
            // "共12期, 已还3期", with ", 逾期1期" in a separate view; a null or "0" overdue count hides
            // that view.
            String repaymentStr = "共" + detail.totalCount + "期";
            if (detail.payOffCount != null) {
                repaymentStr += ", 已还" + detail.payOffCount + "期";
            }
            if (detail.overdueCount != null && !detail.overdueCount.equals("0")) {
                overdueView.setText(", 逾期" + detail.overdueCount + "期");
            } else {
                overdueView.setVisibility(View.GONE);
            }
            repaymentView.setText(repaymentStr);

            // The next button is shown for prepayment only when prepaymentFlag is "1" and
            // prepaymentTag is not "1".
            if("1".equals(detail.prepaymentFlag) && !"1".equals(detail.prepaymentTag)){
                nextButton.setVisibility(View.VISIBLE);
            }else{
                nextButton.setVisibility(View.GONE);
            }
            // A null totalCount hides the plan and contract rows and shows the explanation text
            // instead.
            if (detail.totalCount == null) {
                repaymentPlanLayout.setVisibility(View.GONE);
                borrowContractLayout.setVisibility(View.GONE);
                instalmentExplainView.setVisibility(View.VISIBLE);
            } else {
                repaymentPlanLayout.setVisibility(View.VISIBLE);
                borrowContractLayout.setVisibility(View.VISIBLE);
                instalmentExplainView.setVisibility(View.GONE);
            }
        } else if (MyInstalmentRes.getStatus(detail.status) == 1) {
            hideReviewViews();
            reviewStatusView.setImageResource(R.mipmap.review_in_detail);
            nextButton.setVisibility(View.GONE);
            instalmentExplainView.setVisibility(View.VISIBLE);
            instalmentExplainView.setText("您的分期申请最快1分钟审核完成");
        } else {
            needReapply = true;
            hideReviewViews();
            reviewStatusView.setImageResource(R.mipmap.review_fail_detail);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("重新申请");
            instalmentExplainView.setVisibility(View.VISIBLE);
            instalmentExplainView.setText("您的信用评分不足，您可以资料验证页面重新填写信息，" +
                    "并重新提交分期申请");
        }

        totalAmountView.setText(detail.amount + "元");
        repaymentAmountView.setText(detail.repaymentAmount + "元");
        // durationType must be non-null. "月" adds a measure word, so a dueTime of "12" reads
        // "12个月", while "年" and "日" are appended directly; any other value leaves the term view
        // unchanged.
        if (detail.durationType.equals("年")) {
            instalmentLimitView.setText(detail.dueTime + detail.durationType);
        } else if (detail.durationType.equals("月")) {
            instalmentLimitView.setText(detail.dueTime + "个" + detail.durationType);
        } else if (detail.durationType.equals("日")) {
            instalmentLimitView.setText(detail.dueTime + detail.durationType);
        }
    }

    private void hideReviewViews() {
        findViewById(R.id.line2).setVisibility(View.GONE);
        findViewById(R.id.verifyCodeL).setVisibility(View.GONE);
        // These are the same rows as repaymentPlanLayout and borrowContractLayout, hidden by id
        // together with the verify-code block.
        findViewById(R.id.borrow_contract).setVisibility(View.GONE);
        findViewById(R.id.repayment_plan).setVisibility(View.GONE);
    }

    @Override
    public void showTrial(MyInstalmentTrialRes.Data data) {
        principleAmount = data.principleAmount;
        interestAmount = data.interestAmount;
        benefitInterestAmount = data.benefitInterestAmount;
        repaymentCount = data.repaymentCount;
        totalAmount = data.totalAmount;
        penaltyAmount = data.penaltyAmount;
        overdueFineAmount = data.overdueFineAmount;

        CDialog cDialog = new CDialog(this);
        cDialog.setBtnOkTxt("确认");
        cDialog.setBtnCancelTxt("取消");
        // overdueCount must be non-null, and exactly "0" leaves out the late-fee line. The first
        // figure sums principal, interest and benefit interest, so "1000", "50" and "10" show as
        // "1060.00"; each of the three strings must parse as a number.
        if (data.overdueCount.equals("0")) {
            cDialog.setTopMsg("需提前支付的账单金额：" + String.format("%.2f", Double.valueOf(principleAmount) +
                    Double.valueOf(interestAmount) + Double.valueOf(benefitInterestAmount)) + "元" +
                    "\n提前偿还账期：" + repaymentCount + "期" + "\n因提前还款，需缴纳服务费：" + penaltyAmount + "元\n");
        } else {
            cDialog.setTopMsg("需提前支付的账单金额：" + String.format("%.2f", Double.valueOf(principleAmount) +
                    Double.valueOf(interestAmount) + Double.valueOf(benefitInterestAmount)) + "元" +
                    "\n提前偿还账期：" + repaymentCount + "期" + "\n因提前还款，需缴纳服务费：" + penaltyAmount + "元" +
                    "\n因存在逾期账期，需缴纳滞纳金：" + overdueFineAmount + "元\n");
        }
        cDialog.setMsg("总计：" + totalAmount + "元");
        cDialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
                // Only confirming the dialog requests the prepayment; cancelling does nothing.
                presenter.requestPrepayment(detail.agreementId);
            }

            @Override
            public void CancelClick() {

            }
        });
        cDialog.show();
    }

    @Override
    public void showToken(String token) {
        // The token and the platform parameter are appended to the contract URL before it is
        // opened with an ACTION_VIEW intent.
        Uri uri = Uri.parse(detail.loanContract + "%26token=" + token + "&platform=3");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the status after returning from the payment, reapply or plan
        // screens.
        presenter.loadInstalmentDetail(applyId, agreementId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. For the payment code, the result screen gets the presenter's
        // trade number and this agreement. For 1004, the screen closes with 1006 so that
        // MyInstalmentActivity reloads its list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == payRequestCode) {
                Intent intent = new Intent(this, RepaymentResultActivity.class);
                intent.putExtra("tradeNo", presenter.getTradeNo());
                intent.putExtra("agreementId", detail.agreementId);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, payRequestCode);
            }else if(requestCode == 1004){
                setResult(1006);
                finish();
            }
        }

    }
}
