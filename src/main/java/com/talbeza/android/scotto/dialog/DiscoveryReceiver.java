package com.talbeza.android.scotto.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Bluetooth discovery broadcasts on to the pairing tutorial.
 */
class DiscoveryReceiver extends BroadcastReceiver {

	final PairingTutorialActivity activity;

	DiscoveryReceiver(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleDiscoveryIntent(intent);
	}
}
