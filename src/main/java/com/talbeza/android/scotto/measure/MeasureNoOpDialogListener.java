/*
 * Handles a dialog button click by doing nothing; any effect of the press comes from the dialog
 * itself.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;

class MeasureNoOpDialogListener implements android.content.DialogInterface.OnClickListener
{

    final MeasureActivity activity;

    MeasureNoOpDialogListener(MeasureActivity self)
    {
        activity = self;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
