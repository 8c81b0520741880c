/*
 * Chooses how the measuring flow starts from the Bluetooth state. With no adapter, or no bonded
 * device at mMacAddress, it opens the measure activity. A disabled adapter goes to step 1.
 * Otherwise the bonded device is stored on the activity and a monitor connection is tried.
 */
package com.talbeza.android.scotto.measure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.util.Log;

import com.talbeza.android.scotto.Utility;

class ConnectDeviceStep implements MeasureStep {

    ConnectDeviceStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {
        Log.d("goNextStep", "STEP_ID_Connection Device:" + activity.mMacAddress);

        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            // Device does not support Bluetooth
            activity.openMeasureActivity();
        } else if (!btAdapter.isEnabled()) {
            activity.goNextStep(1, null);
        } else {
            BluetoothDevice device = Utility.findBondedDevice(activity.mMacAddress);
            if (device == null) {
                activity.openMeasureActivity();
            } else {
                activity.bluetoothDevice = device;
                // Read before the reset on the next line, so the branch below sees the flag as it
                // was when this step began.
                boolean isGuidanceDisabled = MeasurePrepareActivity.mIsGuidanceDisabled;
                MeasurePrepareActivity.setGuidanceDisabled(false);
                activity.messageHandler.sendMessage(
                    Message.obtain(
                        activity.messageHandler,
                        1007,
                        null));
                // On success 100 is posted. On failure, a completed tutorial leads to step 3, and
                // then also to step 5 if guidance had been disabled; otherwise the flow goes to
                // step 2.
                if (activity.tryConnectMonitor() == true) {
                    activity.messageHandler.sendMessage(
                        Message.obtain(
                            activity.messageHandler,
                            100,
                            null));

                } else if (activity.mTutorialCompleted) {
                    activity.goNextStep(3, null);
                    if (isGuidanceDisabled) {
                        activity.goNextStep(5, null);
                    }
                } else {
                    activity.goNextStep(2, null);
                }
            }
        }
    }
}
