/*
 * Links the mini graph slider to the playback controller and every trajectory view: touching the
 * slider pauses playback and puts the views into seek mode, and each user move seeks the player
 * and redraws the views.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;

class GraphSeekListener implements SliderListener {
	final ClubHeadActivity activity;

	GraphSeekListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public void onSliderMoved(MiniGraphView minigraphview, int i, boolean flag) {
		// Only user-driven moves seek. The slider value goes in as progress-bar units, and
		// seekToProgress clamps it to the bar's range.
		if (flag) {
			activity.getPlayer().seekToProgress(i);
			AnalyzeSwingTrajectoryView views[] = activity.trajectoryViews;
			int j = views.length;
			for (int k = 0; k < j; k++) {
				AnalyzeSwingTrajectoryView analyzeswingtrajectoryview = views[k];
				analyzeswingtrajectoryview.requestRender();
			}

		}
	}

	/**
	 * Sets seek mode on the views before pausing; onSliderStop does nothing, so seek mode is not
	 * cleared here.
	 */
	public void onSliderStart(MiniGraphView minigraphview) {
		AnalyzeSwingTrajectoryView views[] = activity.trajectoryViews;
		int i = views.length;
		for (int j = 0; j < i; j++) {
			AnalyzeSwingTrajectoryView analyzeswingtrajectoryview = views[j];
			analyzeswingtrajectoryview.setIsSeek(true);
		}

		activity.getPlayer().pause();
	}

	public void onSliderStop(MiniGraphView minigraphview) {
	}
}
