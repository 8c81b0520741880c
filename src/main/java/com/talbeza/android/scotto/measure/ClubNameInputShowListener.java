/*
 * When the name dialog appears, fills its field with the activity's current clubName. It then asks
 * the input method manager to show the soft keyboard for that field.
 */
package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ClubNameInputShowListener implements DialogInterface.OnShowListener {

  ClubNameInputShowListener(ClubEditActivity activity, final EditText editText) {
    this.activity = activity;
    this.editText = editText;
  }

  ClubEditActivity activity;
  final EditText editText;

  @Override
  public void onShow(DialogInterface dialog) {
    editText.setText(activity.clubName);
    // ソフトキーボード表示
    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags of 0 request the keyboard without the implicit or forced options.
    imm.showSoftInput(editText, 0);
  }

}
