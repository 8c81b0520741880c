/*
 * Range picker for distances from 0.0 to 99.9 in steps of 0.1, with values formatted through
 * Utility.formatDecimal. The limits are set in the constructor, and the start and end fields get
 * distance captions in onCreate after super.onCreate has run.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

/**
 * Opens a range picker for input with 1 decimal point.
 */
public class DistanceRangePicker
	extends RangePickerDialog {
	
	private TextView startUnitLabel;
	private TextView endUnitLabel;
	
	protected DistanceRangePicker
	(
		Context context
	) {
		super(context);
		
		// 0.0 to 99.9 at a step of 0.1 gives 1000 selectable values.
		setMinValue(0.0);
		setMaxValue(99.9);
		setStepSize(0.1);
	}

	@Override
	protected String formatValue
	( double value ) {
		return Utility.formatDecimal(value);
	}
	
	@Override
	protected void onCreate
	(
			Bundle savedInstanceState
	) {
		super.onCreate(savedInstanceState);
		
		startUnitLabel = (TextView)findViewById(R.id.startUnit);
		endUnitLabel   = (TextView)findViewById(R.id.endUnit);
		
		startUnitLabel.setText(R.string.stored_data_filter_numpicker_label_start_distance);
		endUnitLabel.setText  (R.string.stored_data_filter_numpicker_label_end_distance);
	}
}
