/*
 * Cancels the sync task when its alert dialog is cancelled, for example by the back key, passing
 * false to the task's cancel method.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

class AlertCancelListener implements DialogInterface.OnCancelListener {
    final SyncSwingDataTask task;

    AlertCancelListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.d(SyncSwingDataTask.TAG, "alert dialog: cancel listener");
        task.cancel(false);
    }
}
