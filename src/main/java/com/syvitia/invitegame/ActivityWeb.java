package com.syvitia.invitegame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra in a full-screen web view built in code, since this package
 * has no resources of its own.
 */
public class ActivityWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * http and https pages stay in the view; any other scheme, such as a market:// store
             * link, goes to the app that handles it, and this screen closes.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the web view load http and https pages itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The screen closes even when no app took the link, so a non-web link always ends
                // it.
                finish();
                return true;
            }
        });
        setContentView(webView);
        // The first page is the "url" extra; every link it leads to passes through the client
        // above.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
