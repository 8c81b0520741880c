/*
 * Watches the phone call state for the prepare screen. When the phone rings, it aborts the
 * measurement, releases the controller and returns to the measure screen. Idle, off-hook and any
 * other states are ignored.
 */
package com.talbeza.android.scotto.measure;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PrepareCallStateListener extends PhoneStateListener
{

    final MeasurePrepareActivity activity;

    PrepareCallStateListener(MeasurePrepareActivity self)
    {
        activity = self;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        switch (state)
        {
        case TelephonyManager.CALL_STATE_IDLE:
        default:
            break;

        // incoming call: stop measuring and go back
        case TelephonyManager.CALL_STATE_RINGING:
            activity.abortMeasurement();
            activity.mController.release();
            activity.openMeasureActivity();
            break;
        }
    }
}
