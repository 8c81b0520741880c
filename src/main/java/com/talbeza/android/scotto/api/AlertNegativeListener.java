/*
 * Handles the negative button of the sync task's alert dialog by its dialogType: type 1 shows the
 * progress dialog again, type 3 closes the alert and opens the type 0 sync dialog, and other types
 * do nothing.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;
import android.util.Log;

class AlertNegativeListener implements DialogInterface.OnClickListener {
    final SyncSwingDataTask task;

    AlertNegativeListener(SyncSwingDataTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(SyncSwingDataTask.TAG, "alert dialog: negative click listener");

        if (task.dialogType == 1) {
            task.progressDialog.show();

        } else if (task.dialogType == 3) {
            dialog.dismiss();
            task.showSyncDialog(0, false);
        }
    }
}
