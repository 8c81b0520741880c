/*
 * Closes the email address screen when the dialog it is attached to is dismissed, however the
 * dismissal happens.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

class EmailDialogDismissListener implements DialogInterface.OnDismissListener {
    
    final EditEmailAddressActivity activity;
    
    EmailDialogDismissListener(EditEmailAddressActivity activity) {
        this.activity = activity;
    }

    @Override // DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
