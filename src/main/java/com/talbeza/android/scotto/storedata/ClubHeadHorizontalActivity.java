/*
 * Variant of the club-head screen for horizontal display: the lower view supplies the surface id,
 * configureView does nothing so views keep their onCreate rotation and touch setup, and back
 * simply finishes.
 */
package com.talbeza.android.scotto.storedata;

import android.content.res.Configuration;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;

/**
 * クラブヘッド分析を水平表示するためのActivity。
 */
public class ClubHeadHorizontalActivity extends ClubHeadActivity {

	/** LogCatに出すときのTAG */
	private static final String logTag = ClubHeadHorizontalActivity.class.getSimpleName();

	@Override
	protected int getSurfaceViewId() {
		return R.id.lower_surfaceview;
	}

	/**
	 * Empty on purpose, so the parent's rotation lock and SeparatorTouchListener are never applied
	 * here.
	 */
	@Override
	protected void configureView(AnalyzeSwingTrajectoryView swingView) {
		// ビューの設定は行わない

	}

	@Override
	public void onBackPressed() {
		// Finishes instead of returning to the list or compare screen.
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(logTag, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

} // ClubHeadHorizontalActivity
