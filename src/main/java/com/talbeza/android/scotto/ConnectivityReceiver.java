package com.talbeza.android.scotto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by CommonActivity while it is in the foreground; it only logs that the network came
 * back. The stored error logs are sent when the user agrees in MeasureActivity's dialog, not here.
 * The sticky broadcast delivered on registration is not a change and is ignored.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    ConnectivityReceiver(CommonActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !Utility.isNetworkConnected(context)) {
            return;
        }
        Log.d(CommonActivity.TAG, "network connected");
    }
}
