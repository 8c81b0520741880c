/*
 * Maps zoom seekbar progress to a scale for every trajectory view and redraws them, for user and
 * programmatic changes alike.
 */
package com.talbeza.android.scotto.storedata;

import android.widget.SeekBar;

import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;

class TrajectorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ClubHeadActivity activity;

	TrajectorySeekBarListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Linear from zoomFactorLimit at progress 0 to zoomFactor at 100; with zoomFactor 1 and
		// limit 3, progress 50 gives 2.
		float f = activity.zoomFactor
				+ ((float) (100 - i) * (activity.zoomFactorLimit - activity.zoomFactor))
				/ 100F;
		AnalyzeSwingTrajectoryView views[] = activity.trajectoryViews;
		int j = views.length;
		for (int k = 0; k < j; k++) {
			AnalyzeSwingTrajectoryView analyzeswingtrajectoryview = views[k];
			boolean traceBall;
			// Ball tracing is on only below progress 30.
			if (i < 30)
				traceBall = true;
			else
				traceBall = false;
			analyzeswingtrajectoryview.setIsTraceBall(traceBall);
			analyzeswingtrajectoryview.setScale(f);
			analyzeswingtrajectoryview.requestRender();
		}

	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
