/*
 * Begins address detection after the tutorial: it marks the tutorial completed and sets measure
 * state 5 before checking the static pendingResult.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class MeasureAddressStep implements MeasureStep {

    MeasureAddressStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {
        Log.d("goNextStep", "STEP_ID_StartToMeasureAddress");

        activity.mTutorialCompleted = true;
        activity.setMeasureState(5);
        // Only pendingResult 1 goes on, posting 1007 and then 110 before the monitor and address
        // detection start; any other value sends step -4 with "MyMo approval error".
        if (MeasurePrepareActivity.pendingResult == 1) {
            activity.messageHandler.sendMessage(
                Message.obtain(
                    activity.messageHandler,
                    1007,
                    null));
            activity.messageHandler.sendMessage(
                Message.obtain(
                    activity.messageHandler,
                    110,
                    null));
            activity.startMonitor();
            activity.startDetectAddress();
        } else {
            activity.goNextStep(-4, "MyMo approval error");

        }
    }

}
