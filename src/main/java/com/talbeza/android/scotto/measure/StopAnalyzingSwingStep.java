/*
 * Ends swing analysis by logging it and going straight to step 10 with no message; it changes no
 * other state.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class StopAnalyzingSwingStep implements MeasureStep {

    StopAnalyzingSwingStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {
        Log.d("goNextStep", "STEP_ID_StopAnalyzingSwing");
        activity.goNextStep(10, null);
    }
}
