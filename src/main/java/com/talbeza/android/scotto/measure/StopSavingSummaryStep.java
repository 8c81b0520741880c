/*
 * Step that only logs its name and moves straight on to step 15, with a null second argument.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class StopSavingSummaryStep implements MeasureStep {

  StopSavingSummaryStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_StopSavingSummary");
    activity.goNextStep(15, null);
  }

}
