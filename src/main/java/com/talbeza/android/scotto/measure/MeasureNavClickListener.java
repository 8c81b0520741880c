/*
 * Click handler that closes the activity's left flipper whenever its view is clicked.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

class MeasureNavClickListener implements View.OnClickListener {

  MeasureNavClickListener(MeasureActivity activity) {
    this.activity = activity;
  }

  MeasureActivity activity;

  @Override
  public void onClick(View view) {
    activity.closeLeftFlipper();
  }

}
