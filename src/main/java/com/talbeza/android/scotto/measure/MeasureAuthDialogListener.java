/*
 * Logs in with the account picked from a list dialog, then refreshes the measure screen. The
 * clicked index selects an entry from the shared list, and that entry's uuid is passed to a new
 * authenticator. The screen is refreshed only when the entry is not null.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;
import android.util.Log;

import com.talbeza.android.scotto.api.AccountEntry;
import com.talbeza.android.scotto.api.Authenticator;
import com.talbeza.android.scotto.api.ServerResultCode;

import java.util.List;

class MeasureAuthDialogListener implements android.content.DialogInterface.OnClickListener
{

    final MeasureActivity activity;
    final List items;

    MeasureAuthDialogListener(MeasureActivity act, List items)
    {
        activity = act;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The list order must match the dialog's items; an index outside the list makes get throw.
        AccountEntry chosenEntry = (AccountEntry)items.get(which);
        if (chosenEntry != null)
        {
            Authenticator authenticator = new Authenticator(activity);
            ServerResultCode result = authenticator.loginWithUuid(chosenEntry.uuid);
            // The result is only logged; the home screen shows the chosen login's settings.
            Log.d(MeasureActivity.TAG, (new StringBuilder()).append("Authentication result:").append(result).toString());
            activity.refreshSelection();
        }
    }
}
