package com.talbeza.android.scotto.misc;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that swallows the search key, so it cannot dismiss progress and alert
 * dialogs. Other keys get the default handling.
 */
public class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_SEARCH == keyCode;
    }
}
