package com.talbeza.android.scotto.measure;

import android.view.View;

import com.talbeza.android.scotto.Utils;
import com.talbeza.android.scotto.misc.BatteryLevel;
import com.talbeza.android.scotto.misc.BatteryState;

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
        boolean isBluetoothOn = Utils.isBluetoothOn(activity.appContext);
        BatteryState batteryState = BatteryState.getInstance();
        BatteryLevel level = batteryState.getLevel();
        // Bluetooth is checked first; request code 20 identifies the enable result when it
        // returns.
        if (!isBluetoothOn)
            Utils.requestBluetoothEnable(activity, 20);
        else
        if (BatteryLevel.OFF == level || !batteryState.getEnabled())
            activity.startMeasureIfReady();
        else
        {
            // EMPTY shows dialog 1 and LOW shows dialog 0; any other level shows nothing.
            if (BatteryLevel.EMPTY == level)
                activity.showDialog(1);
            else
            if (BatteryLevel.LOW == level)
                activity.showDialog(0);
            // Turns the check off, so the next click goes straight to the start branch above.
            batteryState.setEnabled(Boolean.valueOf(false));
        }
    }
}
