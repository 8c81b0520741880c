/*
 * Passes each ViewPager page selection on to the fragment's host through onPageFlicked, and logs
 * the new position under the fragment's tag.
 */
package com.talbeza.android.scotto.storedata;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final SummaryFragment fragment;

    PageChangeListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(final int pos) {
        Log.d(SummaryFragment.TAG, "onPageFlicked pos = " + pos);
        fragment.host.onPageFlicked(pos);
    }
}
