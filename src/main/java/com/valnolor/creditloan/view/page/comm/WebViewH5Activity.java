package com.valnolor.creditloan.view.page.comm;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.widget.CTitle;

/**
 * Shows the web page of the "proUrl" extra under a title bar with the "title" extra.
 */
public class WebViewH5Activity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_h5_activity);
        ((CTitle) findViewById(R.id.title)).setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        load();
    }

    /**
     * Links open in this view too, not in a browser.
     */
    protected void load() {
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("proUrl"));
    }
}
