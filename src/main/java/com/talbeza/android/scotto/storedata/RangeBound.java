package com.talbeza.android.scotto.storedata;

/**
 * Representative of the fact that events handles a start, end of a range dialog set.
 *
 */
public enum RangeBound {
	/**
	 * Tells the dialog which end of the range a step applies to.
	 */
	START, END,
}
