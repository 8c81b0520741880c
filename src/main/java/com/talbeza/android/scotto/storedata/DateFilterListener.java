/*
 * When the date dialog's button is pressed, stores the picked date twice and refreshes the row's
 * summary. isAfter picks both the preference key for the compact date and the label resource, so
 * one class serves the start-date row and the end-date row.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

/**
 * 日付選択ダイアログのリスナ。
 */
class DateFilterListener implements DialogInterface.OnClickListener {
    final StoreDataFilteringActivity activity;
    final boolean isAfter;
    final SimpleDate searchDialog;
    final String key;

    DateFilterListener(StoreDataFilteringActivity activity, boolean isAfter, SimpleDate searchDialog, String key) {
        this.activity = activity;
        this.isAfter = isAfter;
        this.searchDialog = searchDialog;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String dbKey = isAfter
                ? "stashSearchDbDateAfter"
                : "stashSearchDbDateBefore";
        int resId = isAfter  // ラベル
                ? R.string.stored_data_filter_date_after
                : R.string.stored_data_filter_date_before;

        // The readable form goes under the caller's key for display; the compact form goes under
        // the fixed key used for the database search.
        String valueForKey = searchDialog.toString();       // 表示用文字列
        String valueForDb = searchDialog.toCompactString(); // D.B.検索用文字列
        Utility.savePreference(activity.context, key, valueForKey);
        Utility.savePreference(activity.context, dbKey, valueForDb);
        StoreDataFilteringActivity.accessSetSummaryText(activity, activity.currentLayout, activity.getString(resId, valueForKey));
    }
}
