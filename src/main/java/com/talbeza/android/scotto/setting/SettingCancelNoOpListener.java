/*
 * Dialog click listener that ignores every click; the activity it stores is never read by onClick.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class SettingCancelNoOpListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SettingCancelNoOpListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }

}
