/*
 * Handles keys for a dialog on the device selection screen: the search key is swallowed, the back
 * key cancels the dialog, and any other key is left to the dialog.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final DeviceSelectionActivity activity;

    BackKeyListener(DeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = true;
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // 検索キーは何もせずに消費する
        }
        else if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialog.cancel();
        }
        else {
            // Returning false lets the dialog process every other key normally.
            result = false;
        }
        return result;
    }

}
