/*
 * When run, sets the owning activity's selectedSwingIndex to -1.
 */
package com.talbeza.android.scotto.storedata;

class ResetSelectionRunnable implements Runnable {

	final AbstractSwingArcActivity owner;

	ResetSelectionRunnable(AbstractSwingArcActivity owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.selectedSwingIndex = -1;
	}
}
