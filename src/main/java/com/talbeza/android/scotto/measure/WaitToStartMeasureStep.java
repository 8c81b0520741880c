package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

/**
 * Step that records step 3, starts measuring and posts message 101.
 */
class WaitToStartMeasureStep implements MeasureStep {

  WaitToStartMeasureStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_WaitToStartMeasure");
    // Recorded before startMeasure, so step 3 is already current even when the catch moves on to
    // -2.
    MeasurePrepareActivity.setCurrentStep(activity, 3);
    try {
      activity.measureService.startMeasure(180000);
      // Sent only if startMeasure returned without throwing.
      activity.handler.sendMessage(Message.obtain(activity.handler, 101, null));
    } catch(NullPointerException nullPointer) {
      // フェイルセーフのためエラー画面に遷移させる
      MeasurePrepareActivity.goNextStep2(activity, -2, null);
    }
  }

}
