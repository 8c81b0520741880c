/*
 * Drives the EULA activity's web view: it reveals the view one second after a page finishes
 * loading and opens every link in an external viewer instead.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EulaWebViewClient extends WebViewClient {
    final EulaActivity activity;

    EulaWebViewClient(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        new Handler().postDelayed(new RevealViewRunnable(this), 1000);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.activity.startActivity(intent);
        // Returning true stops the web view from loading the URL itself.
        return true;
    }
}
