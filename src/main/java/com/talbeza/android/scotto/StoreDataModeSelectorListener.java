/*
 * Handles the four mode selector buttons on store-data screens. The left button toggles the map on
 * the activity. Each of the other three asks the activity to highlight its position and switch to
 * the speed graph, club head or putter shaft screen for the saved swing. Each code depends on
 * whether compare mode is active.
 */
package com.talbeza.android.scotto;

import android.view.View;

import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.storedata.ClubHeadActivity;
import com.talbeza.android.scotto.storedata.PutterShaftActivity;
import com.talbeza.android.scotto.storedata.SpeedGraphActivity;

public class StoreDataModeSelectorListener implements ModeSelectorListener {
    final CommonStoreDataActivity activity;
    public StoreDataModeSelectorListener(CommonStoreDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickModeSelectorLeft(View view) {
        // Each handler ignores a null or disabled button.
        if ((view != null) && (view.isEnabled())) {
            // The left button toggles the map.
            activity.setMapSelected(!activity.isMapSelected());
        }
    }

    @Override
    public void clickModeSelectorRight(View view) {
        if ((view != null) && (view.isEnabled())) {
            // The saved swing number comes back from a string preference, with -1 when none is
            // stored; the stored value must parse as an int.
            int swingNo = Integer.parseInt(Utility.loadPreference(view.getContext(), "selectedSwingData", String.valueOf(-1)));
            // For each button the two codes differ by one between compare and normal mode, e.g.
            // 131100 and 131099, and are passed on unchanged.
            int mode = activity.isCompareMode() ? 131100 : 131099;
            activity.highlightModeButton(SelectorPosition.RIGHT, swingNo, mode, SpeedGraphActivity.class);
        }
    }

    @Override
    public void clickModeSelectorCenterLeft(View view) {
        if ((view != null) && (view.isEnabled())) {
            int swingNo = Integer.parseInt(Utility.loadPreference(view.getContext(), "selectedSwingData", String.valueOf(-1)));
            int mode = activity.isCompareMode() ? 131094 : 131093;
            activity.highlightModeButton(SelectorPosition.CENTER_LEFT, swingNo, mode, ClubHeadActivity.class);
        }
    }

    @Override
    public void clickModeSelectorCenterRight(View view) {
        if ((view != null) && (view.isEnabled())) {
            int swingNo = Integer.parseInt(Utility.loadPreference(view.getContext(), "selectedSwingData", String.valueOf(-1)));
            int mode = activity.isCompareMode() ? 131098 : 131097;
            activity.highlightModeButton(SelectorPosition.CENTER_RIGHT, swingNo, mode, PutterShaftActivity.class);
        }
    }
}
