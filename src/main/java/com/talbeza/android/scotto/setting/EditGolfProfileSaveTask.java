/*
 * Uploads the golf profile as the selected positions of the experience, score and rounds-per-year
 * spinners. The result is shown in a toast, and the screen finishes on OK. Views are re-enabled
 * after any result or abort.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;

class EditGolfProfileSaveTask extends NetworkTask {
	
	final EditGolfProfileActivity activity;
	
	EditGolfProfileSaveTask(final EditGolfProfileActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected AccountResult doRequest(Void... params) {
		// Positions are sent as plain ints in the order experience, score, rounds. The load task
		// restores these spinners from the same indices, so both sides depend on the spinner entry
		// order.
		return getClient().updateGolfProfile(
				activity.experienceSpinner.getSelectedItemPosition(), activity.scoreSpinner.getSelectedItemPosition(), activity.roundPerYearSpinner.getSelectedItemPosition());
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
			activity.finish();
		}
		activity.setEnableViews(true);
	}

	@Override
	public int getErrorMessage(AccountResult result) {
		if (result != null) {
			switch (result) {
			case OK:
				return R.string.edit_golf_profile_ok;
			}
		}
		return super.getErrorMessage(result);
	}
}
