/*
 * Records in a static flag whether the first row was picked, then closes the screen; choosing any
 * other row clears the flag.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;

class MeasureResultChangeItemClickListener implements AdapterView.OnItemClickListener {
	final MeasureResultChangeActivity activity;
	
	MeasureResultChangeItemClickListener(final MeasureResultChangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		MeasureResultChangeActivity.firstItemDefault = position == 0;
		activity.finish();
	}

}
