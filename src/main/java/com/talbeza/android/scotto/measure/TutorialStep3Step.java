package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

/**
 * Step that starts measuring, then posts message 101 and, 500 ms later, message 1008.
 */
class TutorialStep3Step implements MeasureStep {

  TutorialStep3Step(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_TutorialStep3");
    try {
      activity.measureService.startMeasure(180000);
      activity.handler.sendMessage(Message.obtain(activity.handler, 101, null));
      // The delay makes 1008 arrive after 101, which was queued just before it.
      activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 1008, null), 500);
    } catch(NullPointerException nullPointer) {
      // Serviceがnullである状態なのでエラーへ落とす
      MeasurePrepareActivity.goNextStep2(activity, -2, null);
    }
  }

}
