/*
 * Touch handler for the stance and stimp tabs. On press it swaps the touched tab's background and
 * knob to the pressed images. On lift it restores the normal images, then opens the right flipper
 * for the stance tab or the left flipper for the stimp tab. Every event is consumed by returning
 * true.
 */
package com.talbeza.android.scotto.measure;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbeza.android.scotto.R;

// 設定モード切り替えタブのTouchリスナー
class MeasureSettingTouchListener implements View.OnTouchListener {

  MeasureSettingTouchListener(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Each tab must hold a LinearLayout at child 0 and an ImageView at child 1, or these casts
    // throw. Both tabs are read on every event, whichever view was touched.
    LinearLayout inLine_r = (LinearLayout) (activity.stanceTab.getChildAt(0));
    ImageView inLine_r_icon = (ImageView)  (activity.stanceTab.getChildAt(1));

    LinearLayout inLine_l = (LinearLayout) (activity.stimpTab.getChildAt(0));
    ImageView inLine_l_icon = (ImageView)  (activity.stimpTab.getChildAt(1));

    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (view == activity.stanceTab) {
        inLine_r.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.inst_bg_r));
        inLine_r_icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stance_knob));
        activity.openRightFlipper();
      }

      if (view == activity.stimpTab) {
        inLine_l.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.inst_bg_l));
        inLine_l_icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stimp_knob));
        activity.openLeftFlipper();
      }
    }
    // An event has one action, so at most one of the UP and DOWN blocks runs, even though they are
    // separate if statements.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (view == activity.stanceTab) {
        inLine_r.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.inst_bg_r_press));
        inLine_r_icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stance_knob_press));
      }
      if (view == activity.stimpTab) {
        inLine_l.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.inst_bg_l_press));
        inLine_l_icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stimp_knob_press));
      }
    }
    return true;
  }

}
