/*
 * A dialog button listener whose onClick does nothing, built around an AbstractSwingArcActivity.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final AbstractSwingArcActivity activity;

	NoOpDialogListener
	(
			AbstractSwingArcActivity activity
	) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
