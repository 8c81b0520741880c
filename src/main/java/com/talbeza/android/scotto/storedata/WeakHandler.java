/*
 * Turns step messages into RangePickerDialog step calls while holding the dialog only weakly, so
 * queued messages cannot keep it alive.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak referencing handler for motion events.
 *
 */
class WeakHandler extends Handler {
	private final WeakReference activityRef;
	
	public WeakHandler(RangePickerDialog activity){
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final RangePickerDialog activity = (RangePickerDialog) activityRef.get();
		// Messages that arrive after the dialog has been collected are dropped.
		if (activity == null) {
			return;
		}
		final RangeBound item = (RangeBound) msg.obj;
		// A what of 0 steps up and any other value steps down, and obj must be a RangeBound.
		if (msg.what == 0) {
			RangePickerDialog.performStepUp(activity, item);
		} else
			RangePickerDialog.performStepDown(activity, item);
	}
}
