/*
 * When a finger lifts over a blank area or knob space, closes the matching right or left flipper.
 * It returns true for every event, so it consumes all touches on these views, even ones that close
 * nothing.
 */
package com.talbeza.android.scotto.measure;

import android.view.MotionEvent;
import android.view.View;

class MeasureButtonTouchListener implements View.OnTouchListener {

  MeasureButtonTouchListener(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (view == activity.rightBlankView || view == activity.rightNobSpace) {
        activity.closeRightFlipper();
      }
      if (view == activity.leftBlankView || view == activity.leftNobSpace) {
        activity.closeLeftFlipper();
      }
    }
    return true;
  }

}
