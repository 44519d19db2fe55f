package com.valnolor.creditloan.view.page.checkstand;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;

/**
 * Shows the HTML form of the "redirectContent" extra, which takes the page to the server's checkout,
 * withholding or pay-password pages. When they send it to the return address (the server's
 * /h5/return) the step is done and the screen closes with RESULT_OK; leaving it before gives
 * RESULT_CANCELED.
 */
public class WebViewH5Pay extends WebViewH5Activity {

    @Override
    protected void load() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finishOnReturn(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                finishOnReturn(url);
            }
        });
        webView.loadDataWithBaseURL(getString(R.string.url), getIntent().getStringExtra("redirectContent"),
                "text/html", "UTF-8", null);
    }

    private boolean finishOnReturn(String url) {
        if (!url.startsWith(getString(R.string.url) + "/h5/return")) {
            return false;
        }
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
