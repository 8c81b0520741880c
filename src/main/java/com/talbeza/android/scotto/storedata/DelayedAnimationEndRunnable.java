/*
 * Posted 500 ms after a layout animation starts; refreshes the summary fragment and sets the flag,
 * unless the animation's end already did.
 */
package com.talbeza.android.scotto.storedata;

class DelayedAnimationEndRunnable implements Runnable {
	final LayoutAnimationListener listener;

	DelayedAnimationEndRunnable(LayoutAnimationListener layoutanimationlistener) {
		super();
		listener = layoutanimationlistener;
	}

	public void run() {
		if (!listener.activity.summaryRefreshed) {
			listener.activity.summaryRefreshed = true;
			listener.activity.refreshSummaryFragment();
		}
	}
}
