/*
 * On the memo dialog's button, takes its text, keeps it in memoText, saves it under
 * stashSearchTermMemo and shows it as the row summary.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

/**
 * メモ用ダイアログのリスナ。
 */
class MemoDialogListener implements DialogInterface.OnClickListener {
    final StoreDataFilteringActivity activity;

    MemoDialogListener(StoreDataFilteringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Assumes the listener is attached to a MemoDialog; any other dialog type makes the cast
        // throw.
        MemoDialog dlg = (MemoDialog) dialog;
        activity.memoText = dlg.getText();
        Utility.savePreference(activity.context, "stashSearchTermMemo", activity.memoText);
        StoreDataFilteringActivity.accessSetSummaryText(activity, activity.currentLayout, activity.memoText);
    }
}
