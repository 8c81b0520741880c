/*
 * Dialog button listener that does nothing; the dialog still closes through default button
 * handling.
 */
package com.talbeza.android.scotto.entrance;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
