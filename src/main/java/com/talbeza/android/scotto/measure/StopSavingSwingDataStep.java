/*
 * Step that only logs its name and passes control to step 13, with a null second argument.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class StopSavingSwingDataStep implements MeasureStep {

  StopSavingSwingDataStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_StopSavingSwingData");
    activity.goNextStep(13, null);
  }
}
