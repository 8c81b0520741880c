/*
 * Dialog button listener that keeps a reference to WelcomeActivity but takes no action when
 * clicked.
 */
package com.talbeza.android.scotto.entrance;

import android.content.DialogInterface;

class WelcomeNoOpClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    WelcomeNoOpClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
