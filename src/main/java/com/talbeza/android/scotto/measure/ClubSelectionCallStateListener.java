/*
 * When the phone starts ringing, the club selection screen runs the same handling as a Home key
 * press; other call states are ignored.
 */
package com.talbeza.android.scotto.measure;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class ClubSelectionCallStateListener extends PhoneStateListener {

  ClubSelectionCallStateListener(ClubSelectionActivity activity) {
    this.activity = activity;
  }

  ClubSelectionActivity activity;

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    switch (state) {
      case TelephonyManager.CALL_STATE_RINGING:
        activity.onHomeKeyPressed();
        break;
      default:
        break;
    }
  }
}
