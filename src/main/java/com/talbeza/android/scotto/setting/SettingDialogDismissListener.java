/*
 * Dialog click listener whose onClick does nothing; the stored setting activity reference is never
 * used there.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class SettingDialogDismissListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SettingDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }

}
