package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

class MeasureDialogConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final MeasureActivity activity;

    MeasureDialogConfirmListener(MeasureActivity self)
    {
        activity = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Order is fixed: battery level update first, then the battery icon update.
        Utility.updateBatteryLevel(2, 0);
        activity.postBatteryIconUpdate();
    }
}
