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
    // The step 3 guidance starts before acceptWithTimeout, so it plays even when the catch moves on
    // to -2.
    activity.setMeasureState(3);
    try {
      activity.mController.acceptWithTimeout(180000);
      // Sent only if acceptWithTimeout returned without throwing.
      activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 101, null));
    } catch(NullPointerException nullPointer) {
      // フェイルセーフのためエラー画面に遷移させる
      activity.goNextStep(-2, null);
    }
  }

}
