/*
 * Holds one row's looked-up views, stored as that row's tag for reuse.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

// list item holder class
class ClubListItemHolder {

  TextView clubTypeLabel;
  CheckedTextView deviceText;
  View itemRow;
  View itemEdited;

}
