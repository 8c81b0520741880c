/*
 * Maps seek bar progress to a stimp value of progress / 2 + 6; for example, progress 5 gives 8.5.
 * The activity is updated on every change, but the database is written only when the user lets go.
 */
package com.talbeza.android.scotto.measure;

import android.widget.SeekBar;

import com.talbeza.android.scotto.db.ManagementDatabase;

class MeasureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  MeasureSeekBarListener(MeasureActivity activity) {
    this.activity = activity;
    progress = 0;
  }

  MeasureActivity activity;
  /**
   * Last progress seen, so the value saved on release matches the one shown; it starts at 0, which
   * means 6.0.
   */
  private int progress;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
    progress = progressValue;
    activity.setStimpValue((double)progressValue / 2 + 6);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // nothing to do
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    ManagementDatabase db = new ManagementDatabase(activity.appContext);
    db.setStimp(((double)progress / 2) + 6);
  }

}
