/*
 * When the sync progress dialog is cancelled, shows the task's type 1 alert, whose buttons either
 * cancel the task or show the progress dialog again.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final SyncSwingDataTask task;

    ProgressCancelListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.d(SyncSwingDataTask.TAG, "progress dialog: cancel listener");
        task.showSyncDialog(1, true);
    }
}
