/*
 * Runnable whose run closes the activity's right flipper, so it must run where views may be
 * changed.
 */
package com.talbeza.android.scotto.measure;

class MeasureUpdateRunnable implements Runnable {

  MeasureUpdateRunnable(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public void run() {
    activity.closeRightFlipper();
  }

}
