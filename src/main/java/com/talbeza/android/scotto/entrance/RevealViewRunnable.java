/*
 * Makes the EULA activity's web view visible when the delayed post runs, and skips this if the
 * webView field is null.
 */
package com.talbeza.android.scotto.entrance;

import android.view.View;

class RevealViewRunnable implements Runnable {
    final EulaWebViewClient client;

    RevealViewRunnable(EulaWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (this.client.activity.webView != null) {
            this.client.activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
