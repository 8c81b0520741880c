/*
 * Handles discovery broadcasts for a SensorDetector. Each found device is reported to the
 * listener, and unbonded ones are collected in foundDevices. When discovery finishes, the receiver
 * unregisters itself and reports the outcome; any exception becomes an onError call.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * デバイス検出と検索完了を受け取るレシーバ
 */
class DeviceDiscoveryReceiver extends BroadcastReceiver {

    final SensorDetector outer;

    DeviceDiscoveryReceiver(SensorDetector inOuter) {
    	outer = inOuter;
    }

    /**
     * ACTION_FOUND：見つかったデバイスを記録してリスナに通知する
     * ACTION_DISCOVERY_FINISHED：検索結果をリスナに通知する
     * @param context コンテキスト
     * @param intent 受信したIntent
     */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			final String action = intent.getAction();
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                	// Bonded devices are kept out of foundDevices; the final report passes them
                	// separately as bondedDevices.
                	if(device.getBondState() != BluetoothDevice.BOND_BONDED){
    	                outer.foundDevices.add(device);
                	}
					if (outer.listener != null) {
						outer.listener.onDeviceFound(device);
					}
                }
			}
			else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
				// targetDevice is set only by the bonded scan in searchDevices, which returns
				// before starting discovery when it matches. So this is false whenever discovery
				// ran.
				boolean ret = outer.targetDevice == null ? false : true;
				outer.unregisterReceiver();

				if (outer.listener != null) {
					outer.listener.onDiscoveryFinished(ret, outer.targetDevice, outer.bondedDevices, outer.foundDevices);
				}
			}
		}
		catch (final Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			if (outer.listener != null) {
				outer.listener.onError("Disable Bluetooth");
			}
			DebugLog.logError("SensorDetector onReceive " + e.toString());
		}
	}
}
