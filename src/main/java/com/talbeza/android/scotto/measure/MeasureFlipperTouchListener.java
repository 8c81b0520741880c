/*
 * Touch handler for buttons in the right flipper. A press shows the pressed state and stops the
 * auto-close. A lift maps the button to a stance value and stores it through ManagementDatabase;
 * if that succeeds, it refreshes the selection and restarts the auto-close. A cancel clears the
 * pressed state and refreshes the selection.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talbeza.android.scotto.db.ManagementDatabase;

// フリッパーのリスナ
class MeasureFlipperTouchListener implements View.OnTouchListener {

  MeasureFlipperTouchListener(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public boolean onTouch(View btView, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int viewId = btView.getId();
      int saveParam;
      // indexOf gives the button's place in rightLayoutIds, and places 0 to 4 map to 0, 5, 10, 20
      // and 30. Any other view, including one not in the list (-1), maps to 41.
      switch (activity.rightLayoutIds.indexOf(viewId)) {
        case 0:
          saveParam = 0;
          break;
        case 1:
          saveParam = 5;
          break;
        case 2:
          saveParam = 10;
          break;
        case 3:
          saveParam = 20;
          break;
        case 4:
          saveParam = 30;
          break;
        default:
          saveParam = 41;
          break;
      }
      Log.d(MeasureActivity.TAG, "mFlipperSelectListener viewId = " + viewId + ", saveParam = " + saveParam);
      btView.setPressed(false);
      ManagementDatabase db = new ManagementDatabase(activity.appContext);
      // When setStance returns false, the selection is not refreshed and no auto-close is
      // scheduled.
      if (db.setStance(saveParam)) {
        activity.refreshSelection();
        activity.scheduleAutoClose();
      }
    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
      btView.setPressed(true);
      activity.cancelAutoClose();
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      btView.setPressed(false);
      // Refreshing restores the shown selection after a press that was cancelled.
      activity.refreshSelection();
    }
    return true;
  }

}
