/*
 * Handles device selection messages on the handler's thread. what 0 finishes the activity with
 * RESULT_OK and a Dialog extra of 1, but only after at least one device has been discovered. what
 * 2 refreshes the UI, and other codes are ignored. Any throwable goes to the error reporter and
 * the sensor log and is not rethrown.
 */
package com.talbeza.android.scotto.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.sensor.core.SensorLogger;

import java.lang.ref.WeakReference;

class DeviceSelectionHandler extends Handler {

    private final WeakReference activityRef;

    DeviceSelectionHandler(DeviceSelectionActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        // If the weak reference has been cleared, activity is null. For what 0 or 2 the resulting
        // exception is caught and logged below.
        DeviceSelectionActivity activity = (DeviceSelectionActivity) this.activityRef.get();
        try {
            switch (message.what) {
            default:
                break;
            case 0:
                // With no device discovered yet, the message is ignored and the screen stays open.
                if (0 != activity.discoveredCount) {
                    Intent intent = new Intent();
                    intent.putExtra("Dialog", 1);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case 2:
                activity.updateUiComponent();
                break;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().registerLog("DeviceSelectionActivity", t.toString());
            SensorLogger.getInstance().debug("handleMessage:" + t.toString());
        }
    }

}
