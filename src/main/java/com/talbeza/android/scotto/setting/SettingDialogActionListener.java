/*
 * Calls the setting activity's logout on any click, whatever the dialog or the button index.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class SettingDialogActionListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SettingDialogActionListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }

}
