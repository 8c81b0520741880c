/*
 * Handles the four mode buttons on the swing arc screens. The center buttons defer to the base
 * listener, then reload the selected swing from preferences and refresh the activity; the right
 * button marks itself selected, saves the current swing and opens the speed graph.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.view.View;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.SummaryModeSelectorListener;
import com.talbeza.android.scotto.Utility;

/**
 * スィングアーク画面のリスナ。
 */
class SwingArcModeSelectorListener extends SummaryModeSelectorListener {
    final AbstractSwingArcActivity activity;

    SwingArcModeSelectorListener(AbstractSwingArcActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The left selector is ignored; the center ones step swings, the right one opens the speed graph.
     */
    @Override
    public void clickModeSelectorLeft(View v) {
    }

    @Override
    public void clickModeSelectorCenterLeft(View view) {
        super.clickModeSelectorCenterLeft(view);
        // The index is read after super returns, so any selectedSwingData value written during
        // that call is picked up; -1 is used when none is stored.
        activity.selectedSwingIndex = Integer.parseInt(Utility.loadPreference(activity, "selectedSwingData", String.valueOf(-1)));
        activity.clearSelectedSwing();
        // onResume is called directly to redraw the screen with the reloaded swing.
        activity.onResume();
}

    @Override
    public void clickModeSelectorCenterRight(View view) {
        super.clickModeSelectorCenterRight(view);
        activity.selectedSwingIndex = Integer.parseInt(Utility.loadPreference(activity, "selectedSwingData", String.valueOf(-1)));
        activity.clearSelectedSwing();
        activity.onResume();
    }

    @Override
    public void clickModeSelectorRight(View v) {
        // A null view is ignored, and a disabled button does nothing.
        if (v == null) return;
        else if (v.isEnabled()) {
            activity.setEnableViews(false);
            // Only the right button gets its selected background; the other three get their plain
            // ones.
            activity.getLeftButton().setBackgroundResource(R.drawable.three_button_mode_selector_left);
            activity.getCenterLeftButton().setBackgroundResource(R.drawable.three_button_mode_selector_center);
            activity.getCenterRightButton().setBackgroundResource(R.drawable.three_button_mode_selector_center);
            activity.getRightButton().setBackgroundResource(R.drawable.three_button_mode_selector_right_selected);
            // The id 131099 and the current index are saved before SpeedGraphActivity is started.
            Utility.savePreference(activity.context, "storeDataActivityId", String.valueOf(131099));
            Utility.savePreference(activity.context, "selectedSwingData", String.valueOf(activity.selectedSwingIndex));
            Intent intent = new Intent(activity.context, SpeedGraphActivity.class);
            activity.startActivity(intent);
        }
    }
}
