package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;

class ModeSelectorDelegate extends SummaryModeSelectorListener {
	final ClubHeadActivity activity;

	ModeSelectorDelegate(ClubHeadActivity clubheadactivity) {
		super(clubheadactivity);
		activity = clubheadactivity;
	}

	/**
	 * Center clicks reset the mini graph before forwarding. Left and right forward without a
	 * reset.
	 */
	public void clickModeSelectorCenterLeft(View view) {
		activity.clearSpeedGraphData(activity.miniGraphView);
		super.clickModeSelectorCenterLeft(view);
	}

	public void clickModeSelectorCenterRight(View view) {
		activity.clearSpeedGraphData(activity.miniGraphView);
		super.clickModeSelectorCenterRight(view);
	}

	public void clickModeSelectorLeft(View view) {
		super.clickModeSelectorLeft(view);
	}

	public void clickModeSelectorRight(View view) {
		super.clickModeSelectorRight(view);
	}
}
