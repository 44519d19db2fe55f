/*
 * Gives each screen one wait dialog, made on first use, plus a shared toast and a way to hide the
 * keyboard. The wait dialog is closed when the screen is destroyed. As the ActivityHost, the
 * screen returns itself.
 */
package com.valnolor.creditloan.view.page.comm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valnolor.creditloan.view.widget.SingletonToast;
import com.valnolor.creditloan.view.widget.WaitDialog;

import unnamed.ActivityHost;

/**
 * Base of every screen: the wait dialog, toasts and the soft keyboard.
 */
public class BaseActivity extends Activity implements ActivityHost {
    private WaitDialog waitDialog;

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        // Nothing is shown once the screen is finishing, and a call made while the dialog is
        // already showing does nothing.
        if (!isFinishing() && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String message) {
        SingletonToast.getInstance().makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies the token, and flag 0 hides the keyboard without
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the base class tears the screen down, so it does not
        // outlive its window.
        hideWaitDialog();
        super.onDestroy();
    }
}
