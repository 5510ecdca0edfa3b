/*
 * Reads the "title_string" and "url" extras from the starting intent, uses the first as the window
 * title and loads the second in the R.id.web WebView.
 */
package com.shared.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.diariospanama.R;

/**
 * Shows one source's site; the WebViewClient keeps redirects inside this WebView.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("title_string"));
        WebView webView = findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient());
        // Any fallback for an empty stored url is already placed in the extra by the sender, as
        // WebActivityTest shows; nothing here substitutes one.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
