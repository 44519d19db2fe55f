package com.valnolor.creditloan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import stubserver.Member;
import stubserver.StubServer;
import unnamed.CryptoUtil;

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

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
