/*
 * Dialog click listener that does nothing when clicked; the activity passed in is stored but never
 * read.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class SettingEditNoOpListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SettingEditNoOpListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // NOP
    }

}
