/*
 * Switches club-head layouts by orientation: in landscape it calls openClubHead, otherwise
 * openClubHeadHorizontal.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.Utility;

class ModeToggleClickListener implements View.OnClickListener {
	final ClubHeadActivity activity;

	ModeToggleClickListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public void onClick(View view) {
		if (Utility.isLandscape(view.getContext()))
			activity.openClubHead();
		else
			activity.openClubHeadHorizontal();
	}
}
