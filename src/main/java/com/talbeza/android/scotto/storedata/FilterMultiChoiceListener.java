/*
 * Commits the dialog's checked items to the filtering screen: copies them into selectedFlags,
 * saves them under prefKey and redraws the row summary with optionNames.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

/**
 * 検索用ダイアログでマルチチョイスリスナを使う場合のリスナ。
 */
class FilterMultiChoiceListener implements DialogInterface.OnClickListener {
    final StoreDataFilteringActivity activity;
    final boolean[] selection;

    FilterMultiChoiceListener(StoreDataFilteringActivity activity, boolean[] selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Copies selectedFlags.length entries, so selection must be at least that long; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < activity.selectedFlags.length; i++) {
            activity.selectedFlags[i] = selection[i];
        }
        Utility.saveFlagArray(activity.context, activity.selectedFlags, activity.prefKey);
        StoreDataFilteringActivity.accessShowSelectedSummary(activity, activity.currentLayout, activity.selectedFlags, activity.optionNames);
    }
}
