/*
 * Handles the cancel button for each pairing step. It locks on the activity's current step object,
 * then either stops discovery, stops the pairing task, or simply closes the step.
 */
package com.talbeza.android.scotto.dialog;

import android.os.Build;
import android.util.Log;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PairingTutorialActivity activity;

	CancelClickListener(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (this.activity.state) {
			Log.d(PairingTutorialActivity.TAG, "onClick button2: mState=" + this.activity.state.toString());
			switch (this.activity.state) {
			case MYMO_SEARCH:
				this.activity.cancelFindDevice();
				this.activity.finish();
				break;

			case PAIRING:
				// From API level 14 on, cancel does nothing during PAIRING and the pairing task
				// keeps running. UiUpdateRunnable greys this button out in that case.
				if (PairingTutorialActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					this.activity.cancelClientConnection();
					this.activity.finish();
				}
				break;

			default:
				this.activity.finish();
				break;
			}
		}
	}

}
