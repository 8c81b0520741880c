/*
 * Applies the attach direction picked in a list to the measurement settings by taking the
 * AttachDirection constant whose ordinal equals the clicked row.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.led.AttachDirection;
import com.talbeza.android.led.Measurement;

class AttachDirectionItemClickListener implements AdapterView.OnItemClickListener {
	final AttachDirectionActivity activity;
	
	AttachDirectionItemClickListener(final AttachDirectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Row order must match the enum's declaration order; a row past the last constant throws.
		Measurement.setOrientation(AttachDirection.values()[position]);
	}

}
