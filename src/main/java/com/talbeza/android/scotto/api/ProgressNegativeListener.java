/*
 * Negative button of the progress dialog: cancelling the dialog fires its cancel listener, so this
 * button follows the same path as any other cancel of that dialog.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

class ProgressNegativeListener implements DialogInterface.OnClickListener {
    final SyncSwingDataTask task;

    ProgressNegativeListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(SyncSwingDataTask.TAG, "progress dialog: negative click listener");
        dialog.cancel();
    }
}
