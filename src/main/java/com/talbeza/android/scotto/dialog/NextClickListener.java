/*
 * Passes clicks on the positive button to PairingTutorialActivity.onNextClick, which chooses the
 * action from the current step.
 */
package com.talbeza.android.scotto.dialog;

import android.view.View;

class NextClickListener implements View.OnClickListener {

	final PairingTutorialActivity activity;

	NextClickListener(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onNextClick();
	}

}
