/*
 * Runnable that sets the battery icon from the activity's current getBatteryIconResId value.
 * Because it changes a view, it must run on the UI thread.
 */
package com.talbeza.android.scotto.measure;

import android.widget.ImageView;

import com.talbeza.android.scotto.R;

class MeasureBatteryIconUpdater implements Runnable {
  MeasureBatteryIconUpdater(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public void run() {
    ImageView barView = (ImageView)activity.findViewById(R.id.mymo_battery_icon);
    barView.setImageResource(activity.getBatteryIconResId());
  }

}
