/*
 * Reacts to Bluetooth adapter on/off broadcasts and ACL link broadcasts, which LedConnection.open
 * registers it for. These events drive LedConnection's cleanup, failure reporting and connected
 * state. An ACL link counts as connected only once the RFCOMM side has also set its bit in the
 * scheduling state.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BluetoothAdapterの状態変更とACL接続状態の変更を受け取るレシーバ。
 */
class ConnectionStateReceiver extends BroadcastReceiver {

	final LedConnection outer;

	ConnectionStateReceiver(LedConnection led) {
		outer = led;
	}

	/**
	 * ACTION_STATE_CHANGED：BluetoothがOFFになった場合、接続を解放する
	 * ACTION_ACL_CONNECTED：接続状態を更新する
	 * ACTION_ACL_DISCONNECTED：接続を解放する
	 * ACTION_ACL_DISCONNECT_REQUESTED：ログのみ
	 * @param context コンテキスト
	 * @param intent 受信したIntent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			int mState 	= intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			DebugLog.logDebug("ACTION_STATE_CHANGED state:" + mState);
			if(mState == BluetoothAdapter.STATE_OFF || mState == BluetoothAdapter.STATE_TURNING_OFF){
				// Read before cleanup() clears both thread references, so a failure is reported
				// only if an attempt or session was live.
				boolean connecting = outer.connectedThread != null || outer.connectThread != null;
				outer.cleanup();
				if(connecting){
					outer.onConnectionFailed("Bluetooth settings turned off");
				}
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
			DebugLog.logDebug("ACTION_ACL_CONNECTED");
			// STATE_CONNECTED (2) is ORed into the bitmask, and onConnected ORs in 1. The value
			// reaches 3 only when both events have arrived, in either order.
			outer.updateSchedulingState(outer.STATE_CONNECTED);
			// RFCOMM接続とACL接続の両方が完了した場合に接続済みとする
			if (outer.getSchedulingState() == 3){
				outer.setState(3);
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			DebugLog.logDebug("ACTION_ACL_DISCONNECTED");
			// Captured before cleanup() for the same reason as on power-off: only a live attempt
			// or session produces an error callback.
			boolean connecting = outer.connectedThread != null || outer.connectThread != null;
			outer.cleanup();
			// connecting：接続中判断
			if(connecting){
				outer.onConnectionFailed("Bluetooth ACL disconnected");
			}
		} else if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
			DebugLog.logDebug("ACTION_ACL_DISCONNECT_REQUESTED");
		}
	}
}
