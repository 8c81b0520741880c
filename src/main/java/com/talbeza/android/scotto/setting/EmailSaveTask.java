/*
 * Fetches the account profile in the background and applies it on completion. On OK, the email
 * goes into the old-email field and the nickname is saved through ManagementDatabase, with a toast
 * if that save fails. On any other result a network-error alert is shown. Dismissing that alert
 * closes the screen through the activity's dismiss listener.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.FinishActivityTask;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.db.ManagementDatabase;

class EmailSaveTask extends FinishActivityTask {

    final EditEmailAddressActivity activity;
    
    EmailSaveTask(EditEmailAddressActivity activity, Context ctx) {
        super(activity, ctx);
        this.activity = activity;
    }

    @Override
    protected AccountResult doRequest(Void... params) {
        // 結果を受け取る ContentValues を用意してリクエスト
        activity.values = new ContentValues();
        // fetchProfile fills this new ContentValues. onResult then reads "email" and "nickname" from
        // it, so it must be set before the request.
        AccountResult result = getClient().fetchProfile(activity.values);
        return result;
    }

    @Override
    protected void onResult(AccountResult result) {
        // The superclass result handling runs first, before the fields are updated.
        super.onResult(result);
        if (AccountResult.OK == result) {
            // values is the same object that doRequest filled, read here on the UI thread.
            activity.oldEmailText.setText(activity.values.getAsString("email"));
            ManagementDatabase m = new ManagementDatabase(activity);
            if (!m.setName(activity.values.getAsString("nickname"))) {
                activity.showToast(activity, R.string.setting_toast_message_write_sd_failed, Toast.LENGTH_SHORT);
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setIcon(0);
            alert.setMessage(R.string.common_network_disable);
            alert.setPositiveButton(R.string.common_button_label_ok, null);
            // show returns the displayed dialog, which is kept on the activity, and the dismiss
            // listener is attached afterwards.
            activity.dialog = alert.show();
            activity.dialog.setOnDismissListener(activity.dismissListener);
        }
    }
}
