/*
 * Handles the positive button of the sync task's alert dialog: type 1 cancels the running task
 * with the flag true, type 0 does nothing, and type 3 flags the missing file ids for cloud
 * deletion before moving to the type 0 dialog.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

import com.talbeza.android.scotto.db.SwingDataDBUtility;

class AlertPositiveListener implements DialogInterface.OnClickListener {
    final SyncSwingDataTask task;

    AlertPositiveListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(SyncSwingDataTask.TAG, "alert dialog: positive listener");

        if (task.dialogType == 1) {
            task.cancel(true);

        } else if (task.dialogType == 0) {
            // 何もしない

        } else if (task.dialogType == 3) {
            new SwingDataDBUtility(task.activityContext).markForCloudDeletion(task.missingFileIds);
            dialog.dismiss();
            task.showSyncDialog(0, false);
        }
    }
}
