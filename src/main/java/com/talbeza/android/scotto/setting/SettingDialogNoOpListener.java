/*
 * Click listener with an empty onClick, so the click has no effect; the activity field is kept but
 * unused.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class SettingDialogNoOpListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SettingDialogNoOpListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }
}
