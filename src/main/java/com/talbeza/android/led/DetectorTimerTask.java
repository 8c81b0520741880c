/*
 * Delivers a SensorDetector's stored result code to its listener on the Timer thread started by
 * scheduleDetection. It then unregisters the discovery receiver.
 */
package com.talbeza.android.led;

import com.talbeza.android.scotto.base.ErrorReporter;

import java.util.TimerTask;

/**
 * SensorDetectorの検出結果をリスナに通知するタスク
 */
class DetectorTimerTask extends TimerTask {

    final SensorDetector outer;

    DetectorTimerTask(SensorDetector inOuter) {
    	outer = inOuter;
    }

    /**
     * 検出結果に応じてリスナに通知し、レシーバの登録を解除します。
     */
	@Override
	public void run() {
		try {
			if (outer.listener != null) {
				// Code 1 means only bonded devices were checked, and the boolean tells whether the
				// target was among them. Codes -2 to -4 become error messages. Any other code,
				// such as -1 from startSearch, matches no branch and sends nothing.
				if (outer.detectionResult == 1) {
                	outer.listener.onDiscoveryFinished(outer.targetDevice == null ? false : true, outer.targetDevice, outer.bondedDevices, outer.foundDevices);
				} else if (outer.detectionResult == -2) {
					outer.listener.onError("Disable Bluetooth");
				} else if (outer.detectionResult == -3) {
					outer.listener.onError("Not Supported Bluetooth");
				} else if (outer.detectionResult == -4) {
					outer.listener.onError("Not found Bluetooth");
				}
				outer.unregisterReceiver();
			}
		}
		catch (final Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			DebugLog.logError("SensorDetector run " + e.toString());
		}
	}
}
