/*
 * Mode-selector handler whose centre buttons clear the mini graph's speed data and then forward to
 * a swing-arc listener, while its outer buttons keep the summary listener's behaviour.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;

class ModeSelectorDelegate extends SummaryModeSelectorListener {
	final ClubHeadActivity activity;
	/** The swing-arc screens' prev/next: it steps the summary, then reloads the whole screen. */
	final SwingArcModeSelectorListener swingArcListener;

	ModeSelectorDelegate(ClubHeadActivity clubheadactivity) {
		super(clubheadactivity);
		activity = clubheadactivity;
		swingArcListener = new SwingArcModeSelectorListener(clubheadactivity);
	}

	public void clickModeSelectorCenterLeft(View view) {
		// Clearing comes before forwarding so the old speed data is gone before the screen
		// reloads.
		activity.clearSpeedGraphData(activity.miniGraphView);
		swingArcListener.clickModeSelectorCenterLeft(view);
	}

	public void clickModeSelectorCenterRight(View view) {
		activity.clearSpeedGraphData(activity.miniGraphView);
		swingArcListener.clickModeSelectorCenterRight(view);
	}

	public void clickModeSelectorLeft(View view) {
		super.clickModeSelectorLeft(view);
	}

	public void clickModeSelectorRight(View view) {
		super.clickModeSelectorRight(view);
	}
}
