/*
 * Range picker for angles from -90.0 to 90.0 in steps of 0.1, with values formatted through
 * Utility.formatAngleF.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.Utility;

public class LieAnglePicker
extends RangePickerDialog {

	public LieAnglePicker(Context context) {
		super(context);
		setMinValue(-90.0);
		setMaxValue(90.0);
		setStepSize(0.1);
	}

	@Override
	protected String formatValue(double value) {
		return Utility.formatAngleF(value);
	}
}
