/*
 * Callback contract for holding an integer value and drawing one swing record's shot.
 */
package com.talbeza.android.scotto.storedata;

interface GraphPointListener {

	int getValue();
	void setValue(int value);
	void drawShot(com.talbeza.android.scotto.base.SwingRecord rec);
}
