/*
 * Opens the login screen and closes itself at once, so this screen never shows a layout of its
 * own.
 */
package com.valnolor.creditloan.view.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.login.LoginActivity;

/**
 * The launcher: opens the login screen and closes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        // Without finish, Back from the login screen would land on this empty screen.
        finish();
    }
}
