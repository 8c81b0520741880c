/*
 * Handles the neutral retry button. It acts only in MYMO_SELECT, where it starts a new instance at
 * MYMO_SEARCH with no device list, so discovery runs again from an empty list.
 */
package com.talbeza.android.scotto.dialog;

import android.util.Log;
import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final PairingTutorialActivity activity;

	RetryClickListener(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (this.activity.state) {
			Log.d(PairingTutorialActivity.TAG, "onClick button3: mState=" + this.activity.state.toString());
			switch (this.activity.state) {
			case MYMO_SELECT:
				// 検索からやり直し
				this.activity.launch(this.activity, PairingStep.MYMO_SEARCH, 0);
				this.activity.finish();
				break;

			default:
				break;
			}
		}
	}

}
