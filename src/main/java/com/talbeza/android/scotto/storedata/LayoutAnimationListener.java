/*
 * Refreshes the summary fragment once per layout animation, at its end or 500 ms after it starts,
 * whichever comes first; the shared summaryRefreshed flag stops the second path from refreshing
 * again.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.animation.Animation;

class LayoutAnimationListener implements Animation.AnimationListener {
	final ClubHeadActivity activity;

	LayoutAnimationListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public void onAnimationEnd(Animation animation) {
		if (!activity.summaryRefreshed) {
			activity.summaryRefreshed = true;
			activity.refreshSummaryFragment();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// Clearing the flag at start rearms both paths for this run.
		activity.summaryRefreshed = false;
		(new Handler()).postDelayed(new DelayedAnimationEndRunnable(this), 500L);
	}
}
