/*
 * Toggles the zoom seekbar area each time a finger lifts off the separator, and shows the
 * separator line only while that area is hidden.
 */
package com.talbeza.android.scotto.storedata;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;

class SeparatorTouchListener implements View.OnTouchListener {
	final ClubHeadActivity activity;

	SeparatorTouchListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	// Toggles the zoom seekbar and the separator while the trajectory views are hidden
	private void toggleViews() {
		AnalyzeSwingTrajectoryView views[] = activity.trajectoryViews;
		int i = views.length;
		for (int j = 0; j < i; j++) {
			AnalyzeSwingTrajectoryView analyzeswingtrajectoryview = views[j];
			analyzeswingtrajectoryview.setVisibility(View.GONE);
		}

		LinearLayout linearlayout = (LinearLayout) activity
				.findViewById(R.id.zoom_seekbar_between_layout);
		View separator;
		if (linearlayout.getVisibility() == 0)
			linearlayout.setVisibility(View.GONE);
		else
			linearlayout.setVisibility(View.VISIBLE);
		separator = activity.findViewById(R.id.surfaceview_separator);
		// Checked after the toggle, so the separator takes the opposite state; 0 is View.VISIBLE,
		// so a shown seekbar area hides the separator.
		if (linearlayout.getVisibility() == 0)
			separator.setVisibility(View.GONE);
		else
			separator.setVisibility(View.VISIBLE);
		// The trajectory views become visible again at the end, whatever their state before.
		views = activity.trajectoryViews;
		i = views.length;
		for (int k = 0; k < i; k++) {
			AnalyzeSwingTrajectoryView analyzeswingtrajectoryview1 = views[k];
			analyzeswingtrajectoryview1.setVisibility(View.VISIBLE);
		}

	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			toggleViews();
		}
		// Returns true for every event so the gesture's later events, including ACTION_UP, keep
		// reaching this listener.
		return true;
	}
}
