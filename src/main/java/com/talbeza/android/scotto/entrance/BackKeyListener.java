package com.talbeza.android.scotto.entrance;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.misc.SearchKeyListener;

/**
 * Key listener for the login progress dialog.
 */
class BackKeyListener extends SearchKeyListener {
    final AuthTask task;

    BackKeyListener(AuthTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
        // Back key pressed down: tell the user the request is being cancelled
        if (arg2.getAction() != KeyEvent.ACTION_DOWN || arg1 != KeyEvent.KEYCODE_BACK) {
            return super.onKey(arg0, arg1, arg2);
        }
        Toast.makeText(this.task.context, R.string.common_network_cancel, Toast.LENGTH_LONG).show();
        // Returning false lets the dialog's default Back handling go on, which cancels it and so
        // the login. The 1 passed to makeText is Toast.LENGTH_LONG.
        return false;
    }
}
