package com.talbeza.android.scotto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbeza.android.scotto.misc.MeasureTask;

/**
 * Registered by CommonActivity while it is in the foreground. When the network comes back, the
 * stored error logs are sent in the background (ErrorReporter sends only while sending is enabled
 * in the settings, and keeps the logs on failure). The sticky broadcast delivered on registration
 * is not a change and is ignored.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final CommonActivity activity;

    ConnectivityReceiver(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !Utility.isNetworkConnected(context)) {
            return;
        }
        Log.d(CommonActivity.TAG, "network connected: sending error logs");
        new MeasureTask(activity.getApplicationContext()).execute("");
    }
}
