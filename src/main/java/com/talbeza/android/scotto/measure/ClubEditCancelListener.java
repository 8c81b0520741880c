/*
 * Dialog button handler that ends the club edit screen with RESULT_OK and no result Intent, so the
 * caller gets no extra data from this path.
 */
package com.talbeza.android.scotto.measure;

import android.app.Activity;
import android.content.DialogInterface;

class ClubEditCancelListener implements DialogInterface.OnClickListener {

  ClubEditCancelListener(ClubEditActivity activity) {
    this.activity = activity;
  }

  ClubEditActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.setResult(Activity.RESULT_OK, null);
    activity.finish();
  }

}
