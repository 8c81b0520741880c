package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.Utility;

import java.util.ArrayList;

/**
 * A list adapter in which day headers and the currently selected swing data are not selectable.
 *
 */
public class SelectableSwingAdapter
extends StoreDataListAdapter {
	/**
	 * Id stored under "selectedSwingData", or -1 when none is stored. parseInt throws on a
	 * non-integer value.
	 */
	int selectedId;
	public SelectableSwingAdapter(
			Context context,
			ArrayList data,
			DelayedVisibilityRunnable migrator
	) {
		super(context, data, migrator);
		String state = Utility.loadPreference(context, "selectedSwingData", "-1");
		selectedId = Integer.parseInt(state);
	}

	@Override
	public boolean isEnabled(
			int position
	) {
		// Day headers have a non-null day and stay disabled. The row whose id equals selectedId is
		// disabled too.
		StoreDataItem d = (StoreDataItem) (items.get(position));
		return d.getDay() == null && selectedId != d.getId();
	}
}
