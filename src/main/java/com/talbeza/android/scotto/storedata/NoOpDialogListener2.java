/*
 * Button listener whose onClick does nothing; a standard AlertDialog still dismisses itself after
 * its button is clicked.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

/**
 * ボタンが押されても何もしないダイアログのリスナです。
 */
class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final StoreDataListActivity activity;

    NoOpDialogListener2(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
