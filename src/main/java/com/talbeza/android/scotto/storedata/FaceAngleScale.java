/*
 * Sets the inherited range picker's minimum, maximum and step in the constructor, and overrides
 * value display to use the shared angle formatter.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.Utility;

/**
 * フェースアングル用の値範囲(-90.0〜90.0、0.1刻み)です。
 */
public class FaceAngleScale extends RangePickerDialog {
	public FaceAngleScale(Context context) {
		super(context);
		setMinValue(-90.0);
		setMaxValue(90.0);
		setStepSize(0.1);
	}

	@Override
	protected String formatValue(double value) {
		return Utility.formatAngleC(value);
	}
}
