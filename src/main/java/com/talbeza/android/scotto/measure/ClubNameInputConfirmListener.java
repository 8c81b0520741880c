/*
 * Copies the text typed into the name dialog into the activity's clubName and shows it in the club
 * name label; nothing is written to the database here.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;
import android.widget.EditText;

class ClubNameInputConfirmListener implements DialogInterface.OnClickListener {

  ClubNameInputConfirmListener(ClubEditActivity activity, final EditText editText) {
    this.activity = activity;
    this.editText = editText;
  }

  ClubEditActivity activity;
  final EditText editText;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 変更された
    activity.clubName = editText.getText().toString();
    activity.clubNameText.setText(activity.clubName);
  }

}
