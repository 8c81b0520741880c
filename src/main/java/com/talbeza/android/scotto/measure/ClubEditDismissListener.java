/*
 * Dialog button handler whose onClick body is empty, so the button runs no action of its own.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;

class ClubEditDismissListener implements DialogInterface.OnClickListener {

  ClubEditDismissListener(ClubEditActivity activity) {
    this.activity = activity;
  }

  ClubEditActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }

}
