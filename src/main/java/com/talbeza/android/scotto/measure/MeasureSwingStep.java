/*
 * Starts swing measuring by sending sensor command 2000 through the activity, then sets measure
 * state 7.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class MeasureSwingStep implements MeasureStep {

    MeasureSwingStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {

        Log.d("goNextStep", "STEP_ID_StartToMeasureSwing");
        activity.dispatchSensorCommand(2000);
        activity.setMeasureState(7);
    }
}
