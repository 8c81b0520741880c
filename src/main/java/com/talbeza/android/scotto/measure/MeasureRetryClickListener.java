/*
 * On click, asks the measure activity to close its right flipper; the clicked view is not
 * examined.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

class MeasureRetryClickListener implements android.view.View.OnClickListener
{

    final MeasureActivity activity;

    MeasureRetryClickListener(MeasureActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        activity.closeRightFlipper();
    }
}
