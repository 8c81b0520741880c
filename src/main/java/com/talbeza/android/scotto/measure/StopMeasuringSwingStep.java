package com.talbeza.android.scotto.measure;

import android.util.Log;

import com.talbeza.android.scotto.base.AppController;

/**
 * Step that copies the swing data from the service into the activity, then moves on to step 11.
 */
class StopMeasuringSwingStep implements MeasureStep {

  StopMeasuringSwingStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_StopMeasuringSwing");
    // Must be stored before goNextStep, so the next step already has this data.
    activity.mArgLoggerId = AppController.getInstance().fetchSwingData(activity.mController);
    activity.goNextStep(11, null);
  }
}
