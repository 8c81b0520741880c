/*
 * Sends the address typed in the activity's new-email field to the account API in the background.
 * It reports the outcome in a toast and closes the screen on OK. Views are re-enabled after any
 * result and on abort.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;

class EditEmailAddressTask extends NetworkTask {
	
	final EditEmailAddressActivity activity;
	
	EditEmailAddressTask(final EditEmailAddressActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected AccountResult doRequest(Void... params) {
		return getClient().changeEmailAddress(activity.newEmailText.getText().toString());
	}

	@Override
	protected void onAborted() {
		activity.setEnableViews(true);
	}

	@Override
	protected void onResult(AccountResult result) {
		super.onResult(result);
		// The toast text comes from getErrorMessage: OK maps to its own string, and every other
		// result, including null, falls through to the parent mapping.
		activity.showToast(activity, getErrorMessage(result), Toast.LENGTH_LONG);
		if (AccountResult.OK == result) {
			activity.finish();
		}
		// Runs for every result, not only failures, so the controls come back even when the
		// request failed.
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
