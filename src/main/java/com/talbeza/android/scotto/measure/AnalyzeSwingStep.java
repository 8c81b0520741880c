/*
 * Moves the flow from monitoring to measuring: the monitor is stopped before measuring starts,
 * then 1007 is posted to the activity's messageHandler to be handled later.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class AnalyzeSwingStep implements MeasureStep {

    AnalyzeSwingStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {

        Log.d("goNextStep", "STEP_ID_StartToAnalyzeSwing");

        activity.stopMonitor();
        activity.startMeasuring();
        activity.messageHandler.sendMessage(
            Message.obtain(
                activity.messageHandler,
                1007,
                null));
    }
}
