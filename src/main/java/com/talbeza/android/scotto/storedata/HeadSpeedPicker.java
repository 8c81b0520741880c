/*
 * Range picker for head speed from 0.0 to 999.9 in steps of 0.5, with values formatted through
 * Utility.formatValue. The start and end fields are looked up and given head speed captions in
 * onCreate, after super.onCreate has run.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public class HeadSpeedPicker
	extends RangePickerDialog {
	
	private TextView startUnit;
	private TextView   endUnit;
	
	protected HeadSpeedPicker
	(
		Context context
	) {
		super(context);
		
		setMinValue(  0.0);
		setMaxValue(999.9);
		setStepSize(0.5);
	}

	@Override
	protected String formatValue
	( double value ) {
		return Utility.formatValue(value);
	}
	
	@Override
	protected void onCreate
	(
			Bundle savedInstanceState
	) {
		super.onCreate(savedInstanceState);
		
		startUnit = (TextView)findViewById(R.id.startUnit);
		endUnit   = (TextView)findViewById(R.id.endUnit);
		
		startUnit.setText(R.string.stored_data_filter_numpicker_label_start_head_speed);
		endUnit.setText  (R.string.stored_data_filter_numpicker_label_end_head_speed);
	}
}
