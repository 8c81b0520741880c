/*
 * Reacts to the sync task's alert dialog closing by branching on task.dialogType: only type 0
 * reports completion, passing the task's sync type, result and progress count to the registered
 * listener.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

class AlertDismissListener implements DialogInterface.OnDismissListener {
    final SyncSwingDataTask task;

    AlertDismissListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d(SyncSwingDataTask.TAG, "alert dialog: dissmiss listener");

        if (task.dialogType == 1) {
            // Cancel時には何もしない
        } else if (task.dialogType == 0) {
            // The listener is optional; with none set the dismissal is silent.
            if (task.listener != null) {
                task.listener.onCompleted(task.syncType, task.result, task.progressCount);
            }
        } else if (task.dialogType == 3) {
            // 同期完了後の処理は行わない
        }
    }
}
