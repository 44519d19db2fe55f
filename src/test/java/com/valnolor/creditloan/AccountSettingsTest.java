/*
 * Robolectric tests of the account screens, run against a stub server whose Member and Session
 * objects the tests read directly. Each test creates a member, signs in and launches a screen. It
 * then fills CEditText fields and clicks, and checks the toasts, the enabled states, the next
 * started activity and the member's stored state.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.password.ModifyLoginPwdActivity;
import com.valnolor.creditloan.view.page.password.ModifyPwdActivity;
import com.valnolor.creditloan.view.page.person.phone.ModifyPhoneActivity;
import com.valnolor.creditloan.view.page.person.phone.VerifyLoginNameActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import stubserver.Member;
import stubserver.Session;

/** J16 change phone, J17 passwords. */
public class AccountSettingsTest extends StandInTestBase {

    @Test
    public void changePhoneVerifiesOldThenNewPhoneAndTheNewPhoneLogsIn() {
        Member m = member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        VerifyLoginNameActivity verify = launch(VerifyLoginNameActivity.class, new Intent());
        // The note masks the old phone: 13800138000 shows as its first three and last three digits
        // with five stars between them.
        assertEquals("请输入手机号138*****000收到的验证码",
                ((TextView) verify.findViewById(R.id.modifyPhoneNote)).getText().toString());
        ((CEditText) verify.findViewById(R.id.smsNo)).setText(requestSmsCode(verify, "changePhone"));
        // The code button sits inside the smsNo CEditText, so it is looked up within that view.
        TextView codeButton = verify.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right);
        // Right after a code is requested, the button is disabled and shows a sixty-second
        // countdown.
        assertFalse(codeButton.isEnabled());
        assertEquals("60秒后重发", codeButton.getText().toString());
        click(verify, R.id.nextStep);
        // The next screen starts only after the server's reply, so the test waits for a started
        // activity before following it.
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);

        ModifyPhoneActivity modify = follow(verify, ModifyPhoneActivity.class);
        ((CEditText) modify.findViewById(R.id.phone)).setText("13900139000");
        ((CEditText) modify.findViewById(R.id.smsNo)).setText(requestSmsCode(modify, "newPhone"));
        click(modify, R.id.submitBtn);
        await(() -> shadowOf(modify).peekNextStartedActivity() != null);
        follow(modify, LoginActivity.class);
        // The stub member's phone has changed, and the unchanged password now signs in with the
        // new number and reaches IndexActivity.
        assertEquals("13900139000", m.phone);
        assertEquals(IndexActivity.class.getName(), signIn("13900139000", "abc12345").getComponent().getClassName());
    }

    @Test
    public void newPhoneInputIsCheckedBeforeTheCaptchaAndAtSubmit() {
        member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        ModifyPhoneActivity modify = launch(ModifyPhoneActivity.class, new Intent());
        CEditText phone = modify.findViewById(R.id.phone);
        View codeButton = modify.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right);
        // Kept so the check below can show that neither bad number opened a new dialog, meaning
        // both were rejected on the device.
        Dialog before = ShadowDialog.getLatestDialog();
        // Seven digits fail the length check.
        phone.setText("1390013");
        codeButton.performClick();
        assertEquals("请输入11位手机号", toast());
        // Eleven digits starting with 2 pass the length check but fail the format check.
        phone.setText("23900139000");
        codeButton.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        phone.setText("13900139000");
        ((CEditText) modify.findViewById(R.id.smsNo)).setText(requestSmsCode(modify, "newPhone"));
        // The code was requested for 13900139000, so submitting with a different number is
        // refused.
        phone.setText("13900139001");
        click(modify, R.id.submitBtn);
        assertEquals("当前手机号与验证后的手机号不一致", toast());
    }

    @Test
    public void payPasswordRowShownOnlyWhenSetAndResetOnTheBankPage() throws Exception {
        Member m = member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        ModifyPwdActivity unset = launch(ModifyPwdActivity.class, new Intent());
        // The wait dialog shown while the screen loads. Once it closes, a member without a pay
        // password sees no pay-password row.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        assertEquals(View.GONE, unset.findViewById(R.id.modifyPayPwd).getVisibility());

        m.setPayPwd("123456");
        ModifyPwdActivity pwd = launch(ModifyPwdActivity.class, new Intent());
        await(() -> pwd.findViewById(R.id.modifyPayPwd).getVisibility() == View.VISIBLE);
        click(pwd, R.id.modifyPayPwd);
        await(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        // Kept so the result can be matched back to this request below.
        Intent next = shadowOf(pwd).peekNextStartedActivity();
        WebViewH5Pay page = follow(pwd, WebViewH5Pay.class);
        submitForm(page, "pwd=654321&pwd2=654321");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The web page's result is handed to the password screen here, which then shows the
        // success toast.
        shadowOf(pwd).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(pwd.getString(R.string.modify_pay_pwd_success), toast());
        assertTrue(m.checkPayPwd("654321"));
    }

    @Test
    public void loginPasswordChangeChecksRulesAndOldPasswordThenLogsOut() {
        Member m = member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        ModifyPwdActivity pwd = launch(ModifyPwdActivity.class, new Intent());
        click(pwd, R.id.modifyLoginPwd);
        ModifyLoginPwdActivity change = follow(pwd, ModifyLoginPwdActivity.class);
        CEditText old = change.findViewById(R.id.oldPwd), fresh = change.findViewById(R.id.newPwd),
                again = change.findViewById(R.id.againNewPwd);
        old.setText("abc12345");
        // With the confirmation still empty, the finish button stays disabled.
        fresh.setText("abc123");
        assertFalse(change.findViewById(R.id.btnFinish).isEnabled());
        again.setText("x");
        // abc123 has six characters, below the eight-to-eighteen rule.
        click(change, R.id.btnFinish);
        assertEquals("密码8-18位，必须含数字和字母", toast());
        // Eight letters with no digit fail the letter-and-digit rule.
        fresh.setText("abcdefgh");
        click(change, R.id.btnFinish);
        assertEquals(change.getString(R.string.pwd_verify_warning), toast());
        // A valid password that differs from the confirmation x.
        fresh.setText("xyz98765");
        click(change, R.id.btnFinish);
        assertEquals(change.getString(R.string.password_not_same), toast());

        again.setText("xyz98765");
        // All the rules pass now, so only the server's answer catches the wrong old password,
        // which is why the test waits for the toast.
        old.setText("abc00000");
        click(change, R.id.btnFinish);
        await(() -> "原登录密码错误".equals(toast()));
        old.setText("abc12345");
        click(change, R.id.btnFinish);
        await(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(change.getString(R.string.modify_login_pwd_success), toast());
        follow(change, LoginActivity.class);
        // Changing the password ends the member's session on the server.
        assertTrue(sessionOf(m) == null);

        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CEditText) login.findViewById(R.id.phoneNum)).setText("13800138000");
        ((CEditText) login.findViewById(R.id.loginPwd)).setText("abc12345");
        click(login, R.id.btnLogin);
        // The old password is rejected after the change, and the new one signs in.
        await(() -> "用户名或密码错误".equals(toast()));
        signIn("13800138000", "xyz98765");
    }

    /** The server session the member is logged in on, null when none. */
    private static Session sessionOf(Member m) {
        // Compares by reference, so only the same Member object the test created is found.
        for (Session s : server.sessions.values()) {
            if (s.member == m) return s;
        }
        return null;
    }
}
