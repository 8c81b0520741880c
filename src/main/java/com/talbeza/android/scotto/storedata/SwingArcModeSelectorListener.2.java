package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;
import com.talbeza.android.scotto.Utility;

class SwingArcModeSelectorListener extends SummaryModeSelectorListener {
    final AbstractSwingArcActivity activity;

    SwingArcModeSelectorListener(AbstractSwingArcActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void clickModeSelectorCenterLeft(View view) {
        super.clickModeSelectorCenterLeft(view);
        // The saved selection (-1 when absent) is reloaded before clearSelectedSwing and onResume.
        // A non-numeric saved value throws NumberFormatException.
        activity.selectedSwingIndex = Integer.parseInt(Utility.loadPreference(activity, "selectedSwingData", String.valueOf(-1)));
        activity.clearSelectedSwing();
        activity.onResume();
}

    @Override
    public void clickModeSelectorCenterRight(View view) {
        super.clickModeSelectorCenterRight(view);
        // Same reload order as the left selector.
        activity.selectedSwingIndex = Integer.parseInt(Utility.loadPreference(activity, "selectedSwingData", String.valueOf(-1)));
        activity.clearSelectedSwing();
        activity.onResume();
    }
}
