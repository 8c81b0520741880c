/*
 * Drives a MiniGraphView slider from touch. Every event maps the finger's x position to progress,
 * while press and release also notify the slider's listener and swap the thumb drawable, using the
 * big variant in landscape.
 */
package com.talbeza.android.scotto.storedata;

import android.view.MotionEvent;
import android.view.View;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

class SliderTouchListener implements View.OnTouchListener {
	final MiniGraphView seekBar;
	
	SliderTouchListener(MiniGraphView view) {
		this.seekBar = view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (seekBar.seekListener != null) {
				seekBar.seekListener.onSliderStart(seekBar);
			}
			if (Utility.isLandscape(seekBar.getContext())) {
				seekBar.thumbResId = R.drawable.slider_big_press;
			} else {
				seekBar.thumbResId = R.drawable.slider_press;
			}
		}

		// Progress scales x by max over width: with max 100 and width 400, x 100 gives 25. A
		// finger outside the view gives values below 0 or above max.
		int progress = (int) (seekBar.getMax() * event.getX() / seekBar.getWidth());

		seekBar.updateProgress(progress, true);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (seekBar.seekListener != null) {
				seekBar.seekListener.onSliderStop(seekBar);
			}
			if (Utility.isLandscape(seekBar.getContext())) {
				seekBar.thumbResId = R.drawable.slider_big;
			} else {
				seekBar.thumbResId = R.drawable.slider;
			}
		}

		seekBar.invalidate();
		// Returning true keeps the gesture's later events coming to this listener.
		return true;
	}
}
