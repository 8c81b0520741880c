/*
 * Mode selector handler for the summary screen. The right button forwards to the activity's
 * compare action, the two center buttons step to the next or previous swing and refresh the
 * summary fragment, and the left button does nothing.
 */
package com.talbeza.android.scotto;

import android.view.View;

import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.storedata.SummaryFragment;

public class SummaryModeSelectorListener implements ModeSelectorListener {
    final CommonStoreDataActivity activity;

    public SummaryModeSelectorListener(CommonStoreDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickModeSelectorLeft(View view) {
    }

    @Override
    public void clickModeSelectorRight(View view) {
        activity.clickCompareButton(view);
    }

    @Override
    public void clickModeSelectorCenterLeft(View view) {
        if ((view != null) && (view.isEnabled())) {
            Utility.selectNextSwing(view.getContext());
            refreshSummary();
        }
    }

    @Override
    public void clickModeSelectorCenterRight(View view) {
        if ((view != null) && (view.isEnabled())) {
            Utility.selectPreviousSwing(view.getContext());
            refreshSummary();
        }
    }

    private void refreshSummary() {
        // Skips the refresh when the fragment is absent; data reloads before the gauge width
        // updates.
        SummaryFragment summary = (SummaryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.summary_fragment);
        if (summary != null) {
            summary.reloadSwingData();
            summary.updateGaugeWidth();
        }
    }
}
