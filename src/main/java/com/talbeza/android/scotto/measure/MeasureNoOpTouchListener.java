/*
 * Returns true for every event, so the view's own touch handling and click listeners never run.
 * The ACTION_UP branch is empty.
 */
package com.talbeza.android.scotto.measure;

import android.view.MotionEvent;
import android.view.View;

// 何もしないタッチリスナ
class MeasureNoOpTouchListener implements View.OnTouchListener {

  MeasureNoOpTouchListener(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {

    }
    return true;
  }

}
