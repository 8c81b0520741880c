/*
 * Turns a club type chosen in clubTypeSpinner into activity.clubType and then has the activity
 * rebuild its spinners.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;
import android.widget.AdapterView;

class ClubSpinnerListener implements AdapterView.OnItemSelectedListener {

	ClubSpinnerListener(final ClubEditActivity activity) {

		this.activity = activity;
	}

	final ClubEditActivity activity;

	@Override
	public void onItemSelected(final AdapterView parent,
			final View view, final int pos, final long id) {

		// pos is not used; the selected text is looked up in clubTypeNames and the same index is
		// read from clubTypeKeys, so the text must be present there or get(-1) throws.
		final String typeName = activity.clubTypeSpinner.getSelectedItem().toString();
		final int position = activity.clubTypeNames.indexOf(typeName);

		activity.clubType = Integer.valueOf(activity.clubTypeKeys.get(position));
		activity.populateSpinners();
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {

        // Not handled.
    }
}
