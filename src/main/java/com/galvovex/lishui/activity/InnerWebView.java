/*
 * Builds a WebView in code, with no layout resource, and loads the address passed in the intent.
 */
package com.galvovex.lishui.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the "URL" extra.
 */
public class InnerWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The WebView becomes the whole content view.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
