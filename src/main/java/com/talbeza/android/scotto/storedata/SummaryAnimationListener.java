/*
 * Listens to the summary animation: at its end the summary layout is hidden and the separator,
 * upper GL view, header and upper trajectory view are shown, with the trajectory view resumed.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talbeza.android.scotto.R;

class SummaryAnimationListener implements Animation.AnimationListener {
	final ClubHeadActivity activity;

	SummaryAnimationListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.findViewById(R.id.summary_layout).setVisibility(View.GONE);
		activity.findViewById(R.id.surfaceview_separator).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.upper_glview).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.head_speed_upper_header).setVisibility(View.VISIBLE);
		activity.upperTrajectoryView.setVisibility(View.VISIBLE);
		activity.upperTrajectoryView.onResume();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// The summary refresh comes only from the delayed runnable, 500 ms after start, and only
		// if the flag is still cleared.
		activity.summaryRefreshed = false;
		(new Handler()).postDelayed(new DelayedSummaryRunnable(this), 500L);
	}
}
