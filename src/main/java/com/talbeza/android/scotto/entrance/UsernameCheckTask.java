/*
 * Sends the user id typed in CreateAccountActivity to checkUsername. On OK the activity moves to
 * its next step, otherwise a toast shows the error message. The views are re-enabled after any
 * result or abort.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;

class UsernameCheckTask extends NetworkTask {
    final CreateAccountActivity activity;

    UsernameCheckTask(CreateAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected AccountResult doRequest(Void... unused) {
        return getClient().checkUsername(this.activity.userIdEdit.getText().toString());
    }

    @Override
    protected void onAborted() {
        this.activity.setEnableViews(true);
    }

    @Override
    protected void onResult(AccountResult result) {
        super.onResult(result);
        // Any result but OK, null included, shows the base error message and leaves the activity
        // on its current step.
        if (AccountResult.OK == result) {
            this.activity.advanceStep(null);
        } else {
            int errorMessage = getErrorMessage(result);
            this.activity.showToast(this.activity, errorMessage, Toast.LENGTH_LONG);
        }
        this.activity.setEnableViews(true);
    }

    @Override
    protected AccountResult doInBackground(Void... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(AccountResult result) {
        onResult(result);
    }
}
