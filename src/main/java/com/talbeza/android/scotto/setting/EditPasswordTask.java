/*
 * Asks the account API to change the password using the old and new password fields. On OK it
 * stores the new password, passed through Utility.encryptToBase64, in the management database
 * before closing the screen. Every result shows a toast and re-enables the views; an abort only
 * re-enables them.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;
import com.talbeza.android.scotto.db.ManagementDatabase;

class EditPasswordTask extends NetworkTask {
	
	final EditPasswordActivity activity;
	
	EditPasswordTask(final EditPasswordActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected AccountResult doRequest(Void... params) {
		return getClient().changePassword(activity.oldPasswordEdit.getText().toString(), activity.newPasswordEdit.getText().toString());
	}

	@Override
	protected void onAborted() {
		activity.setEnableViews(true);
	}

	@Override
	protected void onResult(AccountResult result) {
		super.onResult(result);
		activity.showToast(activity, getErrorMessage(result), Toast.LENGTH_LONG);
		if (AccountResult.OK == result) {
			// The field is read again after the request, so the stored value is whatever it holds
			// when the result arrives.
			final String newPassword = activity.newPasswordEdit.getText().toString();
			final String encoded = Utility.encryptToBase64(newPassword);
			final ManagementDatabase mDB = new ManagementDatabase(activity);
			final boolean setResult = mDB.setPassword(encoded);
			// A failed local write only warns; the screen still finishes because the server change
			// already succeeded.
			if (!setResult) {
				activity.showToast(activity, R.string.setting_toast_message_write_sd_failed, Toast.LENGTH_SHORT);
			}
			activity.finish();
		}
		activity.setEnableViews(true);
	}

	@Override
	public int getErrorMessage(AccountResult result) {
		if (result != null) {
			switch (result) {
			case OK:
				return R.string.edit_password_ok;
			}
		}
		return super.getErrorMessage(result);
	}
}
