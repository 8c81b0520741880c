/*
 * Decides what the start button does from the Bluetooth state and the battery indicator, checked
 * in that order. With Bluetooth off, it requests enabling with request code 20. With the indicator
 * off or disabled, it starts measuring if ready. Otherwise it may show a battery warning.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.IndicatorLevel;
import com.talbeza.android.scotto.misc.IndicatorSettings;

class MeasureStartClickListener implements android.view.View.OnClickListener
{

    final MeasureActivity activity;

    MeasureStartClickListener(MeasureActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        boolean isBluetoothOn = Utility.isBluetoothOn(activity.appContext);
        IndicatorSettings batteryState = IndicatorSettings.getInstance();
        IndicatorLevel level = batteryState.getLevel();
        if (!isBluetoothOn)
            Utility.requestBluetoothEnable(activity, 20);
        else
        if (IndicatorLevel.OFF == level || !batteryState.getEnabled())
            activity.startMeasureIfReady();
        else
        {
            if (IndicatorLevel.EMPTY == level)
                activity.showDialog(1);
            else
            if (IndicatorLevel.LOW == level)
                activity.showDialog(0);
            // Disabling the indicator makes the next press go straight to starting. A level other
            // than EMPTY or LOW shows no dialog but still disables it.
            batteryState.setEnabled(Boolean.valueOf(false));
        }
    }
}
