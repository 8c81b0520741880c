/*
 * Store-data mode selector whose centre-left click is overridden to do nothing; the other clicks
 * keep the superclass behaviour.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.StoreDataModeSelectorListener;

class NoOpModeSelectorListener
		extends StoreDataModeSelectorListener {
	final ClubHeadActivity activity;

	NoOpModeSelectorListener(ClubHeadActivity clubheadactivity) {
		super(clubheadactivity);
		activity = clubheadactivity;
	}

	public void clickModeSelectorCenterLeft(View view) {
		
	}

	
}
