/*
 * Sends the user id and email entered in ReminderActivity as a reminder request. On success it
 * advances the activity, otherwise it shows an error toast. The views are re-enabled after any
 * result or abort.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;

class ReminderTask extends NetworkTask {
    final ReminderActivity activity;

    ReminderTask(ReminderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected AccountResult doRequest(Void... unused) {
        return getClient().requestReminder(this.activity.userIdField.getText().toString(), this.activity.emailField.getText().toString());
    }

    @Override
    protected void onAborted() {
        this.activity.setEnableViews(true);
    }

    @Override
    protected void onResult(AccountResult result) {
        super.onResult(result);
        // Only OK advances; any other result, null included, gets its message from
        // getErrorMessage.
        if (AccountResult.OK == result) {
            this.activity.advanceState();
        } else {
            // The ordinal is logged only for a non-null result, because null has none.
            if (result != null) {
                Log.d(ReminderActivity.TAG, "result:" + result.ordinal());
            }
            int msgtxt = getErrorMessage(result);
            this.activity.showToast(this.activity, msgtxt, Toast.LENGTH_LONG);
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
