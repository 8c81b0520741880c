/*
 * Dialog button listener that keeps a reference to LoginActivity but takes no action when clicked.
 */
package com.talbeza.android.scotto.entrance;

import android.content.DialogInterface;

class NoOpLoginClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    NoOpLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
