/*
 * Turns a tap on a row of the found-device list into a selection, then connects that device right
 * away by moving to the PAIRING step.
 */
package com.talbeza.android.scotto.dialog;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final PairingTutorialActivity activity;

	DeviceItemClickListener(PairingTutorialActivity parent) {
		this.activity = parent;
	}

	/**
	 * 選択操作時の処理を行う。
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.d(PairingTutorialActivity.TAG, "onItemClick: position=" + position);
		// The position indexes the activity's devices list directly. This works only while the
		// adapter rows are built from that list in the same order, as UiUpdateRunnable builds
		// them.
		this.activity.selectedDevice = (BluetoothDevice) this.activity.devices.get(position);
		this.activity.connectSelectedDevice();
		this.activity.scheduleUiUpdate();
	}

}
