/*
 * Posted 500 ms after the summary animation starts; refreshes the summary fragment once, unless
 * summaryRefreshed is already set.
 */
package com.talbeza.android.scotto.storedata;

class DelayedSummaryRunnable implements Runnable {
	final SummaryAnimationListener listener;

	DelayedSummaryRunnable(SummaryAnimationListener summaryanimationlistener) {
		super();
		listener = summaryanimationlistener;
	}

	public void run() {
		if (!listener.activity.summaryRefreshed) {
			listener.activity.summaryRefreshed = true;
			listener.activity.refreshSummaryFragment();
		}
	}
}
