/*
 * Step that starts accepting on the controller with argument 180000, then sends message 101 at
 * once and message 1008 after 500 ms. A NullPointerException anywhere in the try block, such as
 * from a null controller, sends the flow to step -2 instead.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class TutorialStep3Step implements MeasureStep {

  TutorialStep3Step(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_TutorialStep3");
    try {
      activity.mController.acceptWithTimeout(180000);
      activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 101, null));
      activity.messageHandler.sendMessageDelayed(Message.obtain(activity.messageHandler, 1008, null), 500);
    } catch(NullPointerException nullPointer) {
      // Serviceがnullである状態なのでエラーへ落とす
      activity.goNextStep(-2, null);
    }
  }

}
