/*
 * Drives LoginActivity against a member made on the server. One test checks that the right
 * password leads to the home intent, that the phone is remembered in masked form, and that the
 * stored push token reaches the server. The other checks the server's error message and the local
 * phone check.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Member;

/** J2: log in. */
public class LoginTest extends StandInTestBase {

    @Test
    public void rightPasswordOpensHomeRemembersPhoneAndSendsPushToken() {
        Member m = member("13800138000", "abc12345");
        // The push token is saved and committed before signing in, so login can send it and the
        // test can wait for it on m.pushToken.
        unnamed.UserPrefs prefs = unnamed.UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPushToken("client-1");
        prefs.commit();
        Intent home = signIn("13800138000", "abc12345");
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry update=true.
        assertTrue(home.getBooleanExtra("update", false));
        await(() -> "client-1".equals(m.pushToken));

        // A new login screen pre-fills the last phone in masked form. With only the password
        // typed, login goes through and the screen finishes.
        LoginActivity again = launch(LoginActivity.class, new Intent());
        assertEquals("138*****000", ((CEditText) again.findViewById(R.id.phoneNum)).getText());
        ((CEditText) again.findViewById(R.id.loginPwd)).setText("abc12345");
        click(again, R.id.btnLogin);
        await(again::isFinishing);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndBadPhoneIsRefused() {
        member("13800138000", "abc12345");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        CEditText phone = login.findViewById(R.id.phoneNum);
        CEditText password = login.findViewById(R.id.loginPwd);
        phone.setText("13800138000");
        // "abc1234", seven characters, leaves the login button disabled. "wrong123" then goes as
        // far as the server's refusal.
        password.setText("abc1234");
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        password.setText("wrong123");
        click(login, R.id.btnLogin);
        await(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        // A five-digit phone is refused locally. The toast is read without await, so no request is
        // involved.
        phone.setText("12345");
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.input_phone_invalid), toast());
    }
}
