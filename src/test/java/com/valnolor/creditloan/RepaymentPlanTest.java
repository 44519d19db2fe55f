/*
 * Tests the repayment-plan list, its confirm dialog, payment through the checkout, and the result
 * screen's polling of the trade status. Helpers from MyInstalmentTest seed a signed-in member's
 * loan on the server. plan() builds the list, repay() confirms one bill, and result() feeds a paid
 * checkout back to the plan and returns the intent it opens RepaymentResultActivity with. Tests
 * launch that screen themselves after setting the server trade's status, found in LoanApi by the
 * intent's tradeNo extra, so each launch sees a chosen server state.
 */
package com.valnolor.creditloan;

import static com.valnolor.creditloan.MyInstalmentTest.approvedAgo;
import static com.valnolor.creditloan.MyInstalmentTest.checkout;
import static com.valnolor.creditloan.MyInstalmentTest.loan;
import static com.valnolor.creditloan.MyInstalmentTest.signedIn;
import static com.valnolor.creditloan.MyInstalmentTest.started;
import static com.valnolor.creditloan.MyInstalmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.instalment.RepaymentPlanActivity;
import com.valnolor.creditloan.view.page.instalment.RepaymentResultActivity;
import com.valnolor.creditloan.view.widget.CDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.LoanApi;

/** J13 repayment plan, pay and payment result. */
public class RepaymentPlanTest extends StandInTestBase {

    /** Four bills: the first paid, the second overdue, the third due in two days, the fourth in a month. */
    static ActivityController<RepaymentPlanActivity> plan() {
        // A 4000 loan in 4 instalments, so each bill's base amount is 1000.
        LoanApi.Loan l = loan(signedIn(), "fundout_success", 4000, 4);
        approvedAgo(l, 3, 2);
        l.paid.add(1);
        ActivityController<RepaymentPlanActivity> c = Robolectric.buildActivity(RepaymentPlanActivity.class,
                new Intent().putExtra("agreementId", l.agreementId).putExtra("organizeName", l.organizeName)).setup();
        ListView list = c.get().findViewById(R.id.repaymentList);
        // The bills load from the server asynchronously, so the test waits until all four rows are
        // in the adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return c;
    }

    static View row(RepaymentPlanActivity plan, int i) {
        ListView list = plan.findViewById(R.id.repaymentList);
        // Builds a fresh row view from the adapter each time, with no view to reuse, so it always
        // reflects the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the bill's repay button; returns the confirm dialog's texts after "确认" is tapped. */
    static String[] repay(RepaymentPlanActivity plan, int i) {
        row(plan, i).findViewById(R.id.toRepayment).performClick();
        CDialog dialog = (CDialog) ShadowDialog.getLatestDialog();
        // The texts are read before OK is tapped, which may dismiss the dialog.
        String[] texts = {((TextView) dialog.findViewById(R.id.c_dialog_top_msg)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.c_dialog_msg)).getText().toString()};
        dialog.findViewById(R.id.c_dialog_ok).performClick();
        return texts;
    }

    /** Pays at the checkout and returns the result screen the plan opens. */
    static Intent result(RepaymentPlanActivity plan) throws Exception {
        // Replays RESULT_OK for the checkout intent the plan started, as if the payment went
        // through there.
        shadowOf(plan).receiveResult(checkout(plan), Activity.RESULT_OK, null);
        return started(plan, RepaymentResultActivity.class);
    }

    @Test
    public void plannedBillsShowStateAndAnOverdueBillIsPaid() throws Exception {
        ActivityController<RepaymentPlanActivity> c = plan();
        RepaymentPlanActivity plan = c.get();
        assertEquals("共4期,已还1期", text(row(plan, 0), R.id.repaymentProgress));
        assertEquals(View.GONE, row(plan, 0).findViewById(R.id.toRepaymentR).getVisibility());
        assertEquals(R.mipmap.repayment_plan_state, shadowOf(((ImageView) row(plan, 0).findViewById(R.id.progressState)).getDrawable()).getCreatedFromResId());
        // Bills that are overdue or due in two days can be repaid; the bill a month away cannot.
        assertTrue(row(plan, 1).findViewById(R.id.toRepayment).isEnabled());
        assertTrue(row(plan, 2).findViewById(R.id.toRepayment).isEnabled());
        assertFalse(row(plan, 3).findViewById(R.id.toRepayment).isEnabled());

        // the overdue bill's amount holds its fine, which the dialog shows apart
        String amount = text(row(plan, 1), R.id.amount).trim();
        // The fine is the amount minus the 1000 instalment; for example, "1012.50元" gives 1012.50
        // − 1000 = 12.50, formatted as "12.50".
        String fine = String.format("%.2f", Double.parseDouble(amount.replace("元", "")) - 1000);
        assertArrayEquals(new String[]{"本月应还分期金额：1000.00\n因逾期还款，需缴纳滞纳金：" + fine + "元\n", "总计：" + amount},
                repay(plan, 1));
        Intent result = result(plan);
        // The trade is marked SUCCESS before the result screen first queries it.
        LoanApi.of(server).trades.get(result.getStringExtra("tradeNo")).status = "SUCCESS";
        RepaymentResultActivity r = launch(RepaymentResultActivity.class, result);
        await(() -> "查看还款计划".equals(text(r, R.id.btnRepayment)));
        assertEquals(r.getString(R.string.repayment_success), text(r, R.id.repaymentStatus));
        click(r, R.id.btnRepayment);
        // The "view plan" button hands RESULT_OK back to the plan.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

        // Pausing and resuming makes the plan reload, which now shows two bills paid and hides the
        // paid bill's repay area.
        c.pause().resume();
        await(() -> "共4期,已还2期".equals(text(row(plan, 0), R.id.repaymentProgress)));
        assertEquals(View.GONE, row(plan, 1).findViewById(R.id.toRepaymentR).getVisibility());
    }

    @Test
    public void resultScreenFailsRetriesPendingAndGivesUp() throws Exception {
        RepaymentPlanActivity plan = plan().get();
        // A bill that is not overdue shows only the instalment line, with no fine line.
        assertEquals("本月应还分期金额：1000.00元\n", repay(plan, 2)[0]);
        Intent result = result(plan);
        LoanApi.Trade trade = LoanApi.of(server).trades.get(result.getStringExtra("tradeNo"));

        // Launched with the trade in the state the server left it after the checkout, which the
        // screen shows as a failure with the server's message.
        RepaymentResultActivity failed = launch(RepaymentResultActivity.class, result);
        await(() -> "重新还款".equals(text(failed, R.id.btnRepayment)));
        assertEquals(failed.getString(R.string.repayment_fail), text(failed, R.id.repaymentStatus));
        assertEquals(trade.resultMessage, text(failed, R.id.repaymentResult));
        // The retry button finishes the screen with RESULT_CANCELED.
        click(failed, R.id.btnRepayment);
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        trade.status = "PROCESSING";
        RepaymentResultActivity pending = launch(RepaymentResultActivity.class, result);
        await(() -> pending.getString(R.string.repaymenting).equals(text(pending, R.id.repaymentStatus)));
        trade.status = "SUCCESS";
        // Moving the clock one second lets the screen query the status again, and this time it
        // reads SUCCESS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "查看还款计划".equals(text(pending, R.id.btnRepayment)));

        trade.status = "PROCESSING";
        RepaymentResultActivity gaveUp = launch(RepaymentResultActivity.class, result);
        TextView message = gaveUp.findViewById(R.id.repaymentResult);
        int pendingReplies = 0;
        while (true) {
            // Each pending reply writes a message. Clearing it and moving the clock one second
            // triggers the next query, and the loop ends once the screen finishes.
            await(() -> gaveUp.isFinishing() || message.length() > 0);
            if (gaveUp.isFinishing()) break;
            pendingReplies++;
            message.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // five pending replies, each re-queried a second later; the sixth gives up
        assertEquals(5, pendingReplies);
        assertEquals("服务器繁忙，请稍后在还款计划中查看结果", toast());
    }
}
