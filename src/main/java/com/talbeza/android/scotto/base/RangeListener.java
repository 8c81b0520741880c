/*
 * Callback interface that receives a new low bound and high bound as two ints.
 */
package com.talbeza.android.scotto.base;

public interface RangeListener{
	public void onRangeChanged(int lo,int hi);
}
