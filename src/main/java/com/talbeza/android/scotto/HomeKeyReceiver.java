/*
 * Turns system broadcasts into hooks on its CommonActivity. The first close-system-dialogs
 * broadcast since the last onResume calls onHomeKeyPressed, and screen-off calls onScreenOff. A
 * configuration change calls onLeaveApp unless the orientation flipped. It reads and updates the
 * activity's package-visible _homeKeyCount and _lastConfigFlag fields.
 */
package com.talbeza.android.scotto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class HomeKeyReceiver extends BroadcastReceiver {
    final CommonActivity activity;

    HomeKeyReceiver(CommonActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(CommonActivity.TAG, "mHomeKeyReceiver.onReceive:" + action);
        // _homeKeyCount allows one call until onResume resets it to 0.
        if ((activity._homeKeyCount == 0) && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            Log.d(CommonActivity.TAG, "mHomeKeyReceiver.onReceive:" + action);
            activity.onHomeKeyPressed();
            activity._homeKeyCount++;
        }
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Log.d(CommonActivity.TAG, "mHomeKeyReceiver.onReceive:ACTION_SCREEN_OFF");
            activity.onScreenOff();
        }
        // 画面回転用
        if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            Log.d(CommonActivity.TAG, "mHomeKeyReceiver.onReceive:ACTION_CONFIGURATION_CHANGED");
            // 縦画面横画面確認
            boolean newConfig = Utility.isLandscape(context);
            // E.g. portrait to landscape only records true; any other configuration change that
            // keeps the orientation counts as leaving the app.
            if (activity._lastConfigFlag != newConfig) {
                activity._lastConfigFlag = newConfig;
            } else {
                activity.onLeaveApp();
            }
        }
    }
}
