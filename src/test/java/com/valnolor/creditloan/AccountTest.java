/*
 * Drives the account screens under Robolectric against a stub server: registering, resetting a
 * forgotten password, logging out from the home grid, handling an expired session, and refusing a
 * wrong captcha or SMS code. Each test launches an activity, fills its CEditText inputs, taps
 * buttons, and then waits on toasts or server state through the base class's await. Started
 * intents are followed to reach the next screen. Assertions check what the user sees (toasts,
 * result codes, the class of the next activity) and also the server's own records: password
 * hashes, sessions, captchas and SMS codes.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.page.login.RegisterActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.password.ForgetPwdActivity;
import com.valnolor.creditloan.view.page.password.ForgetPwdSmsCodeActivity;
import com.valnolor.creditloan.view.page.password.SetPwdActivity;
import com.valnolor.creditloan.view.page.person.msg.MessageActivity;
import com.valnolor.creditloan.view.page.person.phone.VerifyLoginNameActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Member;
import unnamed.CryptoUtil;
import unnamed.FunctionGridAdapter;
import unnamed.UserPrefs;

/** J3 register, J4 forgot password, J19 log out, J20 expired session, and the rules they rest on. */
public class AccountTest extends StandInTestBase {

    /**
     * The result is cast to CEditText through findViewById's generic return, so an id that names
     * another view type fails with ClassCastException at the caller's assignment.
     */
    private static CEditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Registration is refused twice before it succeeds: first for a weak password, then for a
     * phone number that differs from the one the SMS code was sent to.
     */
    @Test
    public void registerThroughCaptchaAndSmsCodeThenHome() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        await(() -> session() != null);
        login.openRegister();
        RegisterActivity register = follow(login, RegisterActivity.class);
        field(register, R.id.phoneNum).setText("13900139000");
        String code = requestSmsCode(register, "register");
        field(register, R.id.smsNo).setText(code);
        // "abcdefgh" has no digit, so the client's password rule refuses it with the
        // pwd_verify_warning string.
        field(register, R.id.setPwd).setText("abcdefgh");
        click(register, R.id.btnRegister);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_verify_warning), toast());
        // The SMS code was issued for ...9000, so switching to ...9001 is refused even though
        // "abc12345" now meets the password rule.
        field(register, R.id.phoneNum).setText("13900139001");
        field(register, R.id.setPwd).setText("abc12345");
        click(register, R.id.btnRegister);
        assertEquals("当前手机号与验证后的手机号不一致", toast());
        // Restoring the verified number, with the password still "abc12345", is the first
        // submission that passes every check, and the screen finishes with RESULT_OK.
        field(register, R.id.phoneNum).setText("13900139000");
        click(register, R.id.btnRegister);
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Member m = server.memberByPhone("13900139000");
        // The server keeps a salted hash, so the check recomputes the hash of "abc12345" with the
        // member's stored salt and compares it to the stored hash.
        assertTrue(CryptoUtil.hashPassword("abc12345", m.pwdSalt).equals(m.pwdHash));

        // Robolectric does not deliver activity results by itself, so the register result is
        // handed back to the login screen, which reacts by starting IndexActivity.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The finished register activity still answers clicks under Robolectric, so its protocol
        // link is checked here: the URL must start with the server base followed by the register
        // protocol path.
        click(register, R.id.viewProtocol);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewH5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("proUrl").startsWith(server.base() + "/static/protocol/register"));
    }

    /**
     * An unknown number (...7001) only raises a toast, while the known one moves on to the SMS
     * step under the "findPwd" code type and then to setting the password.
     */
    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        Member m = member("13700137000", "old12345");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The handler is called directly with a null view, which works only because it does not
        // touch its argument.
        login.onForgetPwdProblems(null);
        ForgetPwdActivity verify = follow(login, ForgetPwdActivity.class);
        field(verify, R.id.phoneNum).setText("13700137001");
        click(verify, R.id.btnNext);
        await(() -> "该用户不存在".equals(toast()));
        field(verify, R.id.phoneNum).setText("13700137000");
        click(verify, R.id.btnNext);
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        ForgetPwdSmsCodeActivity sms = follow(verify, ForgetPwdSmsCodeActivity.class);
        String code = requestSmsCode(sms, "findPwd");
        field(sms, R.id.smsNo).setText(code);
        click(sms, R.id.btnNext);
        await(() -> shadowOf(sms).peekNextStartedActivity() != null);
        SetPwdActivity set = follow(sms, SetPwdActivity.class);
        field(set, R.id.password).setText("new12345");
        field(set, R.id.againPwd).setText("new12345");
        click(set, R.id.btnSubmit);
        await(set::isFinishing);
        assertEquals("密码设置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // m is the server's live record, so after the reset the old password no longer hashes to
        // the stored value, and signing in with the new one reaches IndexActivity.
        assertFalse(CryptoUtil.hashPassword("old12345", m.pwdSalt).equals(m.pwdHash));
        assertEquals(IndexActivity.class.getName(), signIn("13700137000", "new12345").getComponent().getClassName());
    }

    /**
     * Logging out must clear the app's stored session and leave no server session bound to a
     * member.
     */
    @Test
    public void logOutFromMyAccountEndsTheSession() {
        member("13600136000", "abc12345");
        IndexActivity home = launch(IndexActivity.class, signIn("13600136000", "abc12345"));
        GridView grid = home.findViewById(R.id.functionGrid);
        FunctionGridAdapter adapter = (FunctionGridAdapter) grid.getAdapter();
        // The grid is scanned for the position whose function code is "quit"; position and id are
        // passed as the same value when the item is clicked.
        int quit = 0;
        while (!"quit".equals(adapter.getFunctionCode(quit))) quit++;
        grid.performItemClick(null, quit, quit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this confirmation dialog, the view with id c_dialog_cancel is the one that leads to
        // the login screen.
        dialog.findViewById(R.id.c_dialog_cancel).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserPrefs.getInstance(home).getSession());
        assertNull(server.sessions.values().stream().filter(s -> s.member != null).findAny().orElse(null));
    }

    /**
     * First, with no sign-in at all, the message screen's request is answered as expired. Then a
     * real session is removed on the server while the app still holds its id.
     */
    @Test
    public void requestWithoutSessionShowsMessageAndOpensLogin() {
        MessageActivity messages = launch(MessageActivity.class, new Intent());
        await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效,请重新登录", toast());

        member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        VerifyLoginNameActivity verify = launch(VerifyLoginNameActivity.class, new Intent());
        // Deleting the session on the server simulates expiry, while the app keeps sending the old
        // session id.
        server.sessions.remove(session().id);
        verify.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waiting for both conditions covers the moment when the captcha's session exists but its
        // captcha has not yet been filled in.
        await(() -> session() != null && session().captcha != null);
        ((EditText) dialog.findViewById(R.id.c_pattern_dialog_code)).setText(session().captcha);
        dialog.findViewById(R.id.c_pattern_dialog_ok).performClick();
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效,请重新登录", toast());
    }

    /**
     * A wrong captcha keeps the dialog open and replaces the captcha without touching the SMS code
     * already issued. A wrong SMS code is refused without navigating.
     */
    @Test
    public void wrongCaptchaOrSmsCodeIsRefused() {
        member("13500135000", "abc12345");
        ForgetPwdSmsCodeActivity sms = launch(ForgetPwdSmsCodeActivity.class,
                new Intent().putExtra("phoneNum", "13500135000"));
        String code = requestSmsCode(sms, "findPwd");
        // Clearing the captcha makes the wait below notice a newly issued one.
        session().captcha = null;
        sms.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> session().captcha != null);
        // The captcha is saved so the test can type a deliberately wrong value ("x" plus the
        // captcha) and later confirm that the server issued a different one.
        String captcha = session().captcha;
        ((EditText) dialog.findViewById(R.id.c_pattern_dialog_code)).setText("x" + captcha);
        dialog.findViewById(R.id.c_pattern_dialog_ok).performClick();
        await(() -> "图形验证码错误".equals(toast()) && session().captcha != null && !captcha.equals(session().captcha));
        // Index 1 of the "findPwd" entry must still equal the code requested earlier, so a failed
        // captcha did not reissue the SMS code.
        assertTrue(dialog.isShowing() && code.equals(session().sms.get("findPwd")[1]));
        // Picks a code that is sure to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        field(sms, R.id.smsNo).setText(code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.btnNext);
        await(() -> "短信验证码错误".equals(toast()));
        assertNull(shadowOf(sms).peekNextStartedActivity());
    }
}
