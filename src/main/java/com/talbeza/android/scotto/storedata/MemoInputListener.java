/*
 * Resets the held date picker to the value last saved under key, replacing whatever it currently
 * shows.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

/**
 * 保存済みの日付で日付選択を元に戻すリスナ。
 */
class MemoInputListener implements DialogInterface.OnClickListener {
    final StoreDataFilteringActivity activity;
    final String key;
    final SimpleDate dialog;

    MemoInputListener(StoreDataFilteringActivity activity, String key, SimpleDate dialog) {
        this.activity = activity;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface searchDialog, int which) {
        // A missing preference loads as the empty default, which sets the picker to today instead
        // of parsing a saved date.
        String valueA = Utility.loadPreference(activity.context, key, "");
        if (valueA.isEmpty()) {
            dialog.setToday();
        } else {
            dialog.setFromString(valueA);
        }
    }
}
