/*
 * Callbacks for a MiniGraphView slider drag starting, moving with a progress value, and stopping.
 */
package com.talbeza.android.scotto.storedata;

public interface SliderListener {

	void onSliderStart(
			MiniGraphView seekBar
	);

	void onSliderMoved(
			MiniGraphView seekBar, 
			int progress, 
			boolean fromUser);

	void onSliderStop(
			MiniGraphView seekBar
	);
}
