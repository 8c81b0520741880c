/*
 * A Runnable whose run does nothing, built with a CommonStoreDataActivity.
 */
package com.talbeza.android.scotto;

class NoOpRunnable implements Runnable {
    final CommonStoreDataActivity activity;

    NoOpRunnable(CommonStoreDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
