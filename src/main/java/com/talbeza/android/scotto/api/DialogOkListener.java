/*
 * Positive button of SyncDialogManager's dialogs: for the prompt types 0 to 3 it runs the storage
 * and network check that may start a sync, while for types 4 to 12 the click only closes the
 * dialog.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final SyncDialogManager owner;

    DialogOkListener(SyncDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 同期催促ダイアログの場合は同期を開始する
        if (owner.dialogType == 0
                || owner.dialogType == 1
                || owner.dialogType == 2
                || owner.dialogType == 3) {
            owner.checkExternalStorage();
        }
    }
}
