/*
 * Predicate that filterNamedDevices uses to keep only Bluetooth devices whose reported name
 * contains SwingSoundConfig.getEdition().
 */
package com.talbeza.android.scotto.dialog;

import android.bluetooth.BluetoothDevice;

import com.talbeza.android.scotto.SwingSoundConfig;

class DeviceNameFilter implements Predicate<BluetoothDevice> {

	final PairingTutorialActivity activity;

	DeviceNameFilter(PairingTutorialActivity activity) {
		this.activity = activity;
	}

	public boolean isNamedDevice(BluetoothDevice device) {
		// 名前がエディション名を含むデバイスのみ対象とする
		String name = device.getName();
		// getName() can return null when the device's name is not known yet, and such devices are
		// rejected.
		if (name != null) {
			return name.contains(SwingSoundConfig.getEdition());
		}

		return false;
	}

	@Override
	public boolean test(BluetoothDevice device) {
		return this.isNamedDevice(device);
	}

}
