/*
 * Opens a WebView that fills the screen and loads the "URL" intent extra, trimmed of surrounding
 * whitespace; the extra must be present.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);

        webView.loadUrl(getIntent().getStringExtra("URL").trim());
    }
}
