/*
 * Shuts measuring down after bad sensor data. The controller, if any, is stopped and then
 * released, mStopping is set, the message is posted as the obj of message 107, and the measure
 * state becomes -1.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class ErrorInvalidSensorDataStep implements MeasureStep {

    public ErrorInvalidSensorDataStep(final MeasurePrepareActivity activity, final String message) {

        this.activity = activity;
        this.message = "";
        this.message = message;
    }

    final MeasurePrepareActivity activity;
    String message;

    @Override
    public void execute() {

        Log.w("goNextStep", "STEP_ID_ErrorInvalidSensorData");

        if (activity.mController != null) {
            activity.mController.stop();
            activity.mController.release();
        }
        activity.mStopping = true;

        activity.messageHandler.sendMessage(
            Message.obtain(activity.messageHandler, 107, message));
        activity.setMeasureState(-1);
    }
}
