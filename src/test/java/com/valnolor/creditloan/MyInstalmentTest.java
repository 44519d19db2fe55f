/*
 * Covers the instalment list and detail screens against loans placed directly in the server's
 * LoanApi. loan() and approvedAgo() shape the data, and signedIn() adds a real name and ID number
 * and signs in. Activities are launched by hand from intents caught with started(). List helpers
 * treat adapter position 0 as the pull bar and the last item as the footer, so loan rows are
 * offset by one. Payment flows go from the detail's trial dialog through WebViewH5Pay, played by
 * checkout(), to the result screen.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.page.instalment.ApplyActivity;
import com.valnolor.creditloan.view.page.instalment.MyInstalmentActivity;
import com.valnolor.creditloan.view.page.instalment.MyInstalmentDetailActivity;
import com.valnolor.creditloan.view.page.instalment.RepaymentPlanActivity;
import com.valnolor.creditloan.view.page.instalment.RepaymentResultActivity;
import com.valnolor.creditloan.view.widget.CDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import stubserver.LoanApi;
import stubserver.Member;
import stubserver.StubServer;

/** J11 my instalments, J12 instalment detail. */
public class MyInstalmentTest extends StandInTestBase {

    /** An application of the member's made on the server; an approved one gets an agreement. */
    static LoanApi.Loan loan(Member m, String status, double amount, int term) {
        LoanApi.Loan l = new LoanApi.Loan();
        l.member = m;
        l.organizeName = "星火软件开发学院";
        l.curriculaName = "IT培训";
        l.durationType = "月";
        l.status = status;
        l.amount = amount;
        l.term = term;
        // Only fundout_success loans get an agreement id built from l.applyId, a verify code and
        // an approval time.
        if ("fundout_success".equals(status)) {
            l.agreementId = "A" + l.applyId;
            l.verifyCode = "123456";
            l.approvedAt = System.currentTimeMillis();
        }
        // Adding to LoanApi.of(server).loans makes the loan visible to the list and detail
        // requests. The tests expect the last one added to be listed first.
        LoanApi.of(server).loans.add(l);
        return l;
    }

    /** Moves the approval back by months and forward by days. */
    static void approvedAgo(LoanApi.Loan l, int months, int days) {
        // Calendar.getInstance uses the default time zone. approvedAgo(l, 2, -3) puts approval two
        // months and three days back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, days);
        l.approvedAt = c.getTimeInMillis();
    }

    static Member signedIn() {
        Member m = member("13800138000", "abc12345");
        // The real name is what the contract page must later name as borrower.
        m.profile.put("realName", "张三");
        m.profile.put("certNo", "110101199001011234");
        signIn("13800138000", "abc12345");
        return m;
    }

    /**
     * Plays the browser for the WebViewH5Pay the activity opened: posts its form to the checkout and
     * hands the address it answers with to the page. Returns the intent, finished with RESULT_OK.
     */
    static Intent checkout(Activity from) throws Exception {
        Intent intent = started(from, WebViewH5Pay.class);
        WebViewH5Pay pay = launch(WebViewH5Pay.class, intent);
        submitForm(pay, "");
        // The pay page must finish itself with RESULT_OK. The caught intent is returned so the
        // caller can deliver that result with receiveResult.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        return intent;
    }

    /** Waits for the activity to start one of the type for a result (passing over the home screen signIn opened). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the match. Each poll drains started-for-result
        // intents until the wanted class appears, so earlier unrelated starts are consumed and
        // dropped.
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            // Checking found[0] first stops the loop right after a match, which leaves later
            // intents for the next call.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent().getClassName().equals(type.getName())) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void drag(View v, float fromY, float toY) {
        // Sends down, move and up at x=10, 10 ms apart. drag(view, 10, 300) is a 290-pixel pull
        // downward.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    static ListView awaitRows(MyInstalmentActivity list, int rows) {
        ListView view = list.findViewById(R.id.myInstalmentListView);
        // rows + 2 counts the pull bar and footer; 20 rows means 22 adapter items.
        await(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows + 2);
        return view;
    }

    static View row(ListView view, int i) {
        // i + 1 skips the pull bar, so row 0 is the first loan.
        return view.getAdapter().getView(i + 1, null, view);
    }

    static String footer(ListView view) {
        // The footer is the last adapter item, and its first child carries the paging text.
        View bar = view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
        return ((TextView) ((ViewGroup) bar).getChildAt(0)).getText().toString();
    }

    @Test
    public void listPagesNewestFirstRefreshesAndOpensDetail() {
        Member m = signedIn();
        // 21 approved loans of 1000 to 1020. Newest first, row 0 shows 1020.00 and page 1 stops at
        // 1001.
        for (int i = 0; i < 21; i++) loan(m, "fundout_success", 1000 + i, 6);
        MyInstalmentActivity list = launch(MyInstalmentActivity.class, new Intent());
        ListView view = awaitRows(list, 20);
        assertEquals("星火软件开发学院-IT培训", text(row(view, 0), R.id.perName));
        assertEquals("1020.00元", text(row(view, 0), R.id.amount));
        assertEquals("6个月", text(row(view, 0), R.id.limit));
        assertEquals(R.mipmap.review_success, shadowOf(row(view, 0).findViewById(R.id.status).getBackground()).getCreatedFromResId());

        // Ten scrolls of 400 pixels reach the footer. That loads page 2, holding only the 1000
        // loan, at row 20.
        for (int i = 0; i < 10; i++) view.scrollListBy(400);
        awaitRows(list, 21);
        assertEquals("1000.00元", text(row(view, 20), R.id.amount));
        assertEquals("没有更多了", footer(view));

        // After a new 3000 loan, scrolling past the top and pulling down reloads page 1. The 3000
        // loan leads, there are 22 adapter items (20 rows plus 2), and the footer is "加载更多" again.
        LoanApi.Loan newest = loan(m, "fundout_success", 3000, 12);
        for (int i = 0; i < 12; i++) view.scrollListBy(-400);
        drag(view, 10, 300);
        await(() -> "3000.00元".equals(text(row(view, 0), R.id.amount)));
        assertEquals(22, view.getAdapter().getCount());
        assertEquals("加载更多", footer(view));

        // Adapter position 1 is row 0, the new loan. Its applyId, agreementId and organizeName
        // must travel in the detail intent.
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent detail = started(list, MyInstalmentDetailActivity.class);
        assertEquals(newest.applyId, detail.getStringExtra("applyId"));
        assertEquals(newest.agreementId, detail.getStringExtra("agreementId"));
        assertEquals("星火软件开发学院", detail.getStringExtra("organizeName"));
    }

    @Test
    public void noApplicationShowsEmptyViewAndOverlappingPagesAddNoRepeat() {
        Member m = signedIn();
        MyInstalmentActivity empty = launch(MyInstalmentActivity.class, new Intent());
        // With no loans the noInstalmentList view shows and the list is GONE.
        await(() -> empty.findViewById(R.id.noInstalmentList).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.myInstalmentListView).getVisibility());

        for (int i = 0; i < 21; i++) loan(m, "auditing", 1000 + i, 6);
        MyInstalmentActivity list = launch(MyInstalmentActivity.class, new Intent());
        ListView view = awaitRows(list, 20);
        // Page 1 showed 1020 down to 1001. Adding 5000 on top makes the server's page 2 hold 1001
        // and 1000.
        loan(m, "auditing", 5000, 6);
        for (int i = 0; i < 10; i++) view.scrollListBy(400);
        // page 2 now repeats the last row of page 1, which is not added twice
        await(() -> "没有更多了".equals(footer(view)));
        assertEquals(21 + 2, view.getAdapter().getCount());
        assertEquals("1000.00元", text(row(view, 20), R.id.amount));

        // a reply with no data shows the empty view
        server.route("/api/credit/fd/getApplyList", r -> StubServer.ok(null));
        MyInstalmentActivity none = launch(MyInstalmentActivity.class, new Intent());
        ApplyTest.awaitIdle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noInstalmentList).getVisibility());
    }

    static MyInstalmentDetailActivity detail(LoanApi.Loan l) {
        // Sends the same three extras the list puts in its detail intent.
        Intent intent = new Intent().putExtra("applyId", l.applyId).putExtra("agreementId", l.agreementId)
                .putExtra("organizeName", l.organizeName);
        MyInstalmentDetailActivity d = launch(MyInstalmentDetailActivity.class, intent);
        // Waits until total_amount shows the amount with two decimals, for example 6000 as
        // "6000.00元", which means the detail request has answered.
        await(() -> text(d, R.id.total_amount).equals(String.format("%.2f元", l.amount)));
        return d;
    }

    @Test
    public void approvedDetailShowsCountsAndContractAndPrepaysThroughCheckout() throws Exception {
        LoanApi.Loan l = loan(signedIn(), "fundout_success", 6000, 6);
        // Approval two months and three days ago, with only period 1 paid. The screen must show 1
        // of 6 paid and 1 overdue.
        approvedAgo(l, 2, -3);
        l.paid.add(1);
        MyInstalmentDetailActivity d = detail(l);
        assertEquals("123456", text(d, R.id.verify_code));
        assertEquals("共6期, 已还1期", text(d, R.id.repayment));
        assertEquals(", 逾期1期", text(d, R.id.overdue));
        assertEquals("6个月", text(d, R.id.instalmentLimit));
        assertEquals(View.VISIBLE, d.findViewById(R.id.repayment_plan).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnNext).getVisibility());

        click(d, R.id.borrow_contract);
        WebViewH5Activity page = launch(WebViewH5Activity.class, started(d, WebViewH5Activity.class));
        // The contract opens in WebViewH5Activity at the server's /h5/contract page, with the
        // agreementId and platform=3.
        assertEquals(server.base() + "/h5/contract?agreementId=" + l.agreementId + "&platform=3",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        click(d, R.id.repayment_plan);
        assertEquals(l.agreementId, started(d, RepaymentPlanActivity.class).getStringExtra("agreementId"));

        // 6000 over 6 periods is 1000 each. The 5 unpaid periods make 5000.00, and the fee of
        // 50.00 is one percent of that. The late-fee line follows because one period is overdue.
        CDialog dialog = trial(d);
        String top = ((TextView) dialog.findViewById(R.id.c_dialog_top_msg)).getText().toString();
        assertTrue(top.startsWith("需提前支付的账单金额：5000.00元\n提前偿还账期：5期\n因提前还款，需缴纳服务费：50.00元\n因存在逾期账期，需缴纳滞纳金："));
        dialog.findViewById(R.id.c_dialog_ok).performClick();
        // After the checkout finishes OK, its result goes back to the detail, which must then open
        // RepaymentResultActivity with flag "1".
        shadowOf(d).receiveResult(checkout(d), Activity.RESULT_OK, null);
        Intent result = started(d, RepaymentResultActivity.class);
        assertEquals("1", result.getStringExtra("flag"));
    }

    @Test
    public void reviewAndFailedLayoutsAndReapplyReloadsList() {
        Member m = signedIn();
        // An auditing loan's detail shows the review note and hides both the next button and the
        // contract link.
        MyInstalmentDetailActivity review = detail(loan(m, "auditing", 2000, 6));
        assertEquals("您的分期申请最快1分钟审核完成", text(review, R.id.instalment_explain));
        assertEquals(View.GONE, review.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.borrow_contract).getVisibility());

        // The audit_fail loan is newer, so row 0 carries review_fail and row 1, the auditing loan,
        // carries review_in.
        loan(m, "audit_fail", 9000, 3);
        MyInstalmentActivity list = launch(MyInstalmentActivity.class, new Intent());
        ListView view = awaitRows(list, 2);
        assertEquals(R.mipmap.review_fail, shadowOf(row(view, 0).findViewById(R.id.status).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.review_in, shadowOf(row(view, 1).findViewById(R.id.status).getBackground()).getCreatedFromResId());
        // Position 1 opens the failed loan. Its detail offers "重新申请" on btnNext and hides the
        // verify code.
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent opened = started(list, MyInstalmentDetailActivity.class);
        MyInstalmentDetailActivity failed = launch(MyInstalmentDetailActivity.class, opened);
        await(() -> "重新申请".equals(text(failed, R.id.btnNext)));
        assertEquals(View.GONE, failed.findViewById(R.id.verifyCodeL).getVisibility());
        click(failed, R.id.btnNext);
        Intent apply = started(failed, ApplyActivity.class);
        // A new auditing loan is added before ApplyActivity reports RESULT_OK. The detail then
        // finishes with 1006, and delivering 1006 to the list reloads it to 3 rows with 4000.00
        // first.
        loan(m, "auditing", 4000, 6);
        shadowOf(failed).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(failed.isFinishing());
        assertEquals(1006, shadowOf(failed).getResultCode());
        shadowOf(list).receiveResult(opened, 1006, null);
        awaitRows(list, 3);
        assertEquals("4000.00元", text(row(view, 0), R.id.amount));
    }

    static CDialog trial(MyInstalmentDetailActivity d) {
        // Polls for a CDialog because an earlier dialog may still be the latest one until the
        // trial request answers.
        click(d, R.id.btnNext);
        await(() -> ShadowDialog.getLatestDialog() instanceof CDialog);
        return (CDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void prepaymentFollowsWhatIsDueAndContractOpensInBrowserOnMeizuWithOneUseToken() throws Exception {
        LoanApi.Loan l = loan(signedIn(), "fundout_success", 3000, 3);
        // 3000 over 3 periods, none paid and none overdue: 3000.00 due over 3 periods, a 30.00
        // fee, no late-fee line and a total of 3030.00.
        CDialog dialog = trial(detail(l));
        assertEquals("需提前支付的账单金额：3000.00元\n提前偿还账期：3期\n因提前还款，需缴纳服务费：30.00元\n",
                ((TextView) dialog.findViewById(R.id.c_dialog_top_msg)).getText().toString());
        assertEquals("总计：3030.00元", ((TextView) dialog.findViewById(R.id.c_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.c_dialog_cancel).performClick();

        // With all three periods paid, the overdue text and btnNext are GONE.
        l.paid.addAll(List.of(1, 2, 3));
        MyInstalmentDetailActivity d = detail(l);
        assertEquals("共3期, 已还3期", text(d, R.id.repayment));
        assertEquals(View.GONE, d.findViewById(R.id.overdue).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btnNext).getVisibility());

        // With the manufacturer set to Meizu, the contract goes out as an ACTION_VIEW intent
        // rather than the in-app page. Its URL is fetched to check that it names the borrower.
        ShadowBuild.setManufacturer("Meizu");
        click(d, R.id.borrow_contract);
        await(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent browser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getData().toString();
        assertTrue(get(url).contains("借款人:张三"));
    }

    static String get(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
        // throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
