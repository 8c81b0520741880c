/*
 * On click, aborts the current measurement and then opens the measure screen; unlike the
 * incoming-call listener, it does not release the controller.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

class PrepareRetryClickListener implements android.view.View.OnClickListener
{

    final MeasurePrepareActivity activity;

    PrepareRetryClickListener(MeasurePrepareActivity self)
    {
        activity = self;
    }

    @Override
    public void onClick(View v)
    {
        activity.abortMeasurement();
        activity.openMeasureActivity();
    }
}
