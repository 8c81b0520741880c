/*
 * Links the progress dialog's cancel event to NetworkTask.abort, so cancelling the dialog stops
 * both the network call and the task.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final NetworkTask task;

    TaskCancelListener(NetworkTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.abort();
    }
}
