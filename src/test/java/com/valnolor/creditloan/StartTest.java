/*
 * Drives the app's start path under Robolectric against the stub server. Launching MainActivity
 * must lead to LoginActivity, with its input fields, a disabled login button and a register button
 * in the title bar. The version check that the login screen starts decides whether an UpdateDialog
 * appears. The second test edits the server's version data between launches, so the same check
 * first offers an optional update and then a forced one. Both tests call awaitCheck after each
 * launch.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.MainActivity;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.page.password.ForgetPwdActivity;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.CEditTextPwd;
import com.valnolor.creditloan.view.widget.WaitDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UpdateDialog;

/** J1: the launcher opens the login screen, which runs the version check. */
public class StartTest extends StandInTestBase {

    @Test
    public void launcherOpensLoginScreenWithNoUpdateWhenCurrent() {
        LoginActivity login = follow(launch(MainActivity.class, new Intent()), LoginActivity.class);
        assertTrue(login.findViewById(R.id.phoneNum) instanceof CEditText);
        assertTrue(login.findViewById(R.id.loginPwd) instanceof CEditTextPwd);
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        TextView register = login.findViewById(R.id.title).findViewById(R.id.rightButton);
        assertEquals("注册", register.getText().toString());
        assertEquals(View.VISIBLE, register.getVisibility());
        // The check runs behind a WaitDialog, and with the default version data it is expected to
        // end without an update dialog.
        awaitCheck();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ArrayList<View> forgot = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(forgot, "忘记密码", View.FIND_VIEWS_WITH_TEXT);
        forgot.get(0).performClick();
        follow(login, ForgetPwdActivity.class);
    }

    @Test
    public void newerVersionIsOfferedOnceWhenOptionalAndAlwaysWhenForced() {
        JsonObject version = server.data.getAsJsonObject("version");
        // Setting the server's current version above the app's makes the server's version
        // comparison report the app as older, so it answers updateType "1": an optional update,
        // since minSupported is not yet above the app's version.
        version.addProperty("current", "1.1.0");
        launch(LoginActivity.class, new Intent());
        UpdateDialog dialog = awaitCheck();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnUpdateLater).performClick();
        assertFalse(dialog.isShowing());
        // After "later" was tapped, the same optional update is expected not to be offered on the
        // next launch.
        launch(LoginActivity.class, new Intent());
        assertNull(awaitCheck());

        // With the app's version now below minSupported, the server answers updateType "2", and
        // the dialog must come back without its later button.
        version.addProperty("minSupported", "1.1.0");
        launch(LoginActivity.class, new Intent());
        dialog = awaitCheck();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUpdateLater).getVisibility());
    }

    /** Waits for the version check to end; returns the update dialog it opened, if any. */
    private static UpdateDialog awaitCheck() {
        // Polls until the latest dialog is no longer a WaitDialog that is still showing.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof WaitDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a showing UpdateDialog counts, so a dialog that was dismissed on an earlier launch
        // gives null.
        return latest instanceof UpdateDialog && latest.isShowing() ? (UpdateDialog) latest : null;
    }
}
