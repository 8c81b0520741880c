/*
 * Negative button of SyncDialogManager's dialogs: for the prompt types 0 to 2 it cancels the
 * dialog, and for type 3 it stores admitOverDataDel as true, so checkServerStatus stops showing
 * the type 3 prompt.
 */
package com.talbeza.android.scotto.api;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    final SyncDialogManager owner;

    OverwriteConfirmListener(SyncDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // クラウド催促ダイアログ表示時かそれ以外かでNO Clickの動作を変える
        if (owner.dialogType == 0
                || owner.dialogType == 1
                || owner.dialogType == 2) {
            // Noだった場合はダイアログを閉じる
            dialog.cancel();
        } else if (owner.dialogType == 3) {
            // 以降、サーバー上データの上書き保存を許可
            Utility.savePreference(owner.context, "admitOverDataDel", String.valueOf(true));
        }
    }
}
