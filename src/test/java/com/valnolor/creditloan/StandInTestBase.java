package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CPatternDialog;

import stubserver.Member;
import stubserver.Session;
import stubserver.StubServer;
import unnamed.CryptoUtil;
import unnamed.UserPrefs;

/** Runs the app under Robolectric against the server stand-in on the port of R.string.url. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StandInTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one asked for, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), type.getName().equals(next.getComponent().getClassName()));
        return launch(type, next);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A member the server knows, as registration would leave it. */
    public static Member member(String phone, String password) {
        Member m = new Member("M" + (100001 + server.members.size()), phone);
        m.pwdSalt = "salt" + phone;
        m.pwdHash = CryptoUtil.hashPassword(password, m.pwdSalt);
        m.inviteCode = "INV" + phone.substring(7);
        server.members.put(m.id, m);
        return m;
    }

    /** Logs in through the login screen; returns the intent it opens the home screen with. */
    public static Intent signIn(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CEditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((CEditText) login.findViewById(R.id.loginPwd)).setText(password);
        click(login, R.id.btnLogin);
        await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The server session of the cookie the app keeps; null before the first reply. */
    public static Session session() {
        String cookie = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getSession();
        return server.sessions.get(cookie.substring(cookie.indexOf('=') + 1));
    }

    /**
     * Taps the code button of the screen's smsNo field and answers the captcha dialog with the digits
     * the server drew; returns the SMS code then sent for the role.
     */
    public static String requestSmsCode(Activity screen, String role) {
        if (session() != null) session().captcha = null;
        screen.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CPatternDialog);
        await(() -> session() != null && session().captcha != null);
        ((EditText) dialog.findViewById(R.id.c_pattern_dialog_code)).setText(session().captcha);
        dialog.findViewById(R.id.c_pattern_dialog_ok).performClick();
        await(() -> !dialog.isShowing());
        return session().sms.get(role)[1];
    }

    /**
     * Plays the browser on a WebViewH5Pay page: posts the form it was given, with what a person would
     * type there added, and hands the address the server answers with to the page's client.
     */
    public static void submitForm(WebViewH5Pay page, String typed) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(action.find());
        StringBuilder body = new StringBuilder(typed);
        Matcher field = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form);
        while (field.find()) body.append(body.length() > 0 ? "&" : "").append(field.group(1)).append('=').append(field.group(2));
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
