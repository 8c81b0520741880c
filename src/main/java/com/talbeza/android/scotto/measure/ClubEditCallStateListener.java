/*
 * Closes the club edit screen as soon as the phone starts ringing; every other call state falls to
 * default and has no effect.
 */
package com.talbeza.android.scotto.measure;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class ClubEditCallStateListener extends PhoneStateListener {

  ClubEditCallStateListener(ClubEditActivity activity) {
    this.activity = activity;
  }

  ClubEditActivity activity;

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    switch (state) {
      case TelephonyManager.CALL_STATE_RINGING:
        activity.finish();
        break;
      default:
        break;
    }
  }
}
