/*
 * Measurement step that asks for Bluetooth to be enabled through Utility, passing the activity and
 * the value 10000.
 */
package com.talbeza.android.scotto.measure;

import com.talbeza.android.scotto.Utility;

class ShowWaitDialogStep implements MeasureStep {

  ShowWaitDialogStep (MeasurePrepareActivity activity) {
    this.activity = activity;
  }

  MeasurePrepareActivity activity;

  @Override
  public void execute() {
    Utility.requestBluetoothEnable(activity, 10000);
  }

}
