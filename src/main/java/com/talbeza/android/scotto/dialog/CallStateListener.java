/*
 * Ends the current pairing step when the phone starts ringing. The activity relaunches at START
 * and finishes itself, so the tutorial starts again from the beginning after a call.
 */
package com.talbeza.android.scotto.dialog;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final PairingTutorialActivity activity;

	CallStateListener(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String phonenum) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// 着信状態へ遷移した
			this.activity.launch(activity, PairingStep.START, 0);
			this.activity.finish();
			break;

		default:
			break;
		}
	}
}
