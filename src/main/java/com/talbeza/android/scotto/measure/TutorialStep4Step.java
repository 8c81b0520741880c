/*
 * Step that checks the static pendingResult. When it is 1, the step sends messages 1007 and 110,
 * schedules 1008 after 500 ms and starts the monitor. Any other value moves to step -4 with an
 * approval error text. Because the field is static, its value comes from whatever last set it, not
 * from this activity instance.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class TutorialStep4Step implements MeasureStep {

  TutorialStep4Step(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_TutorialStep4");
    if ( MeasurePrepareActivity.pendingResult == 1 ) {
      activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 1007, null));
      activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 110, null));
      activity.messageHandler.sendMessageDelayed(Message.obtain(activity.messageHandler, 1008, null), 500);
      activity.startMonitor();
    } else {
      activity.goNextStep(-4, "MyMo approval error");
    }
  }

}
