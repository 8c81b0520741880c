/*
 * Clears the stored error logs through the measure activity's application context when the dialog
 * button is pressed; the dialog and button index are ignored.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

class MeasureDialogDismissListener implements android.content.DialogInterface.OnClickListener
{

    final MeasureActivity activity;

    MeasureDialogDismissListener(MeasureActivity self)
    {
        activity = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        Utility.clearErrorLogs(activity.appContext);
    }
}
