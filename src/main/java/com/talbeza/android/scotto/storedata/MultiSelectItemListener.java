/*
 * Flips the tapped row's entry in the owning MultiSelectDialog's checked array, so two taps on the
 * same row restore its original value.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;
import android.widget.AdapterView;

class MultiSelectItemListener
	implements AdapterView.OnItemClickListener {
	final MultiSelectDialog dialog;

	MultiSelectItemListener
	(
		MultiSelectDialog dialog
	) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		
		dialog.checked[position] = ! dialog.checked[position];
	}
}
