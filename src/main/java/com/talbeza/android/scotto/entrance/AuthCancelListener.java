/*
 * Passes the progress dialog's cancel event to its AuthTask, so cancelling the dialog aborts the
 * login attempt.
 */
package com.talbeza.android.scotto.entrance;

import android.content.DialogInterface;
import android.util.Log;

class AuthCancelListener implements DialogInterface.OnCancelListener {
    final AuthTask task;

    AuthCancelListener(AuthTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d(AuthTask.TAG, "onCancel()");
        this.task.cancelAuth();
    }
}
