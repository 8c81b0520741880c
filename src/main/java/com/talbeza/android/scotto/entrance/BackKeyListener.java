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
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key pressed down: tell the user the request is being cancelled
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKey(dialog, keyCode, event);
        }
        Toast.makeText(this.task.context, R.string.common_network_cancel, Toast.LENGTH_LONG).show();
        // Returning false lets the dialog's default Back handling go on, which cancels it and so
        // the login.
        return false;
    }
}
