/*
 * Final step toward the result screen. It sets measure state 15 and calls openClubHead, without
 * moving on through goNextStep.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class TransitionResultScreenStep implements MeasureStep {

  TransitionResultScreenStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_TrasitionResultScreen");
    // The result guidance (15) starts before openClubHead.
    activity.setMeasureState(15);
    activity.openClubHead();
  }
}
