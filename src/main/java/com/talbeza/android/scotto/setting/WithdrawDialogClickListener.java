/*
 * An empty click handler, so pressing the button has no effect beyond the dialog's own handling.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

/**
 * 退会パスワード画面のダイアログ用OnClickリスナ。押下時は何もしない。
 */
class WithdrawDialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Stored at construction; onClick does not read it.
     */
    final WithdrawPasswordActivity activity;
    
    WithdrawDialogClickListener(WithdrawPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
