package com.talbeza.android.scotto.storedata;

import android.support.v4.view.ce;
import android.util.Log;

class PageChangeListener extends ce {
    final SummaryFragment fragment;

    PageChangeListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards every reported page position to the fragment's host through onPageFlicked.
     */
    @Override
    public void a(final int pos) {
        Log.d(SummaryFragment.TAG, "onPageFlicked pos = " + pos);
        fragment.host.onPageFlicked(pos);
    }
}
