/*
 * Step that schedules a "WaitForSwing" task on the controller with delay argument 60000. It then
 * sends message 1007 to the activity's handler and moves on to step 7.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

class StopMeasuringAddressStep implements MeasureStep {

  StopMeasuringAddressStep(MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Log.d("goNextStep", "STEP_ID_StopMeasuringAddress");
    activity.mController.scheduleTask(60000L, "WaitForSwing");
    activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 1007, null));
    activity.goNextStep(7, null);
  }
}
