/*
 * Closes the golf-profile screen when a dialog it is attached to is dismissed, which sends a
 * failed profile load back out of the screen.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class EditGolfProfileDismissListener implements DialogInterface.OnDismissListener {
	
	final EditGolfProfileActivity activity;
	
	EditGolfProfileDismissListener(final EditGolfProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
		return ;
	}
}
