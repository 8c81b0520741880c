/*
 * Range picker limited to -90 through 90 in steps of 0.1, with each value shown through the angle
 * formatter.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.Utility;

public class AngleRangePickerDialog extends RangePickerDialog {
	protected AngleRangePickerDialog(Context c) {
		super(c);
		setMinValue(-90D);
		setMaxValue(90D);
		setStepSize(0.10000000000000001D);
	}

	protected String formatValue(double d) {
		return Utility.formatAngleD(d);
	}
}
