/*
 * Finds a target Bluetooth device for LedConnection in up to two ways, chosen by a bitmask:
 * scanning bonded devices for a matching address, and starting a discovery scan whose broadcasts
 * DeviceDiscoveryReceiver handles. startSearch must run first, because it registers the receiver
 * and stores the target and listener that searchDevices uses. Outcomes other than a running scan
 * are delivered later by scheduleDetection through a DetectorTimerTask. Its device sets, target
 * and result code are read directly by both helper classes.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.talbeza.android.scotto.base.ErrorReporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

/**
 * センサデバイスの検出を管理します。
*/
class SensorDetector {
    final LedConnection outer;
	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Starts as an empty set and is replaced by the adapter's set on each bonded scan.
	 */
	Set bondedDevices;
	/**
	 * Filled by DeviceDiscoveryReceiver and not cleared here, so devices from earlier searches
	 * remain.
	 */
	Set foundDevices;
	private String targetAddress;
	BluetoothDiscoveryListener listener;
	BluetoothDevice targetDevice;
	private Timer timer;
	/**
	 * Code that DetectorTimerTask reports: 1 for a bonded-only result, -2 when Bluetooth is off,
	 * -3 when there is no adapter, -4 when there are no bonded devices. startSearch resets it to
	 * 0.
	 */
	int detectionResult;
	private final BroadcastReceiver discoveryReceiver;

	SensorDetector(LedConnection inOuter) {
		outer = inOuter;
		bluetoothAdapter = null;
		bondedDevices = null;
		foundDevices = null;
		targetAddress = null;
		listener = null;
		targetDevice = null;
		timer = null;
		detectionResult = 0;
		discoveryReceiver = new DeviceDiscoveryReceiver(this);

		bondedDevices = new HashSet();
		foundDevices = new HashSet();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/** 検出用レシーバの登録を解除します。 */
	final void unregisterReceiver() {
		try {
			if (context != null && discoveryReceiver != null) {
				context.unregisterReceiver(discoveryReceiver);
			}
		}
		catch (final Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
		}
	}

	/**
	 * デバイスを検索します。
	 * @param scanMode 検索対象のビットマスク 1:ペアリング済みデバイス 2:未ペアリングデバイス（検索）
	 * @return 1:ペアリング済みデバイスのみ検索した 0:検索開始 -4:ペアリング済みデバイスなし
	 */
	int searchDevices(int scanMode) {
		int ret;

		DebugLog.logEntry();
		ret = 0;

		targetDevice = null;
		// Bit 1 selects the bonded scan. A match ends the search at once with 1, even when bit 2
		// also asks for discovery; for example, scanMode 3 with a bonded target starts no scan.
		if ((scanMode & 1) != 0) {
			bondedDevices = bluetoothAdapter.getBondedDevices();
			// No bonded devices gives -4, but with bit 2 also set, discovery still starts and 0 is
			// returned instead.
			if (bondedDevices.size() <= 0){
				ret = -4;// Not found Bluetooth
			} else {
				Iterator iterator = bondedDevices.iterator();

				for(BluetoothDevice device; iterator.hasNext(); )
				{
					device = (BluetoothDevice)iterator.next();
					// targetAddress is non-null here only because startSearch, which must run
					// first, replaces null.
					if (targetAddress.equals(device.getAddress()))
					{
						targetDevice = device;
						listener.onDiscoveryStarted();
						return 1;
					}
				}
				ret = 1;
			}

			if ((scanMode & 2) == 0) {
				return ret;
			}
		}
		// If we're already discovering, stop it
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}

		// Request discover from BluetoothAdapter
		if ((scanMode & 2) != 0) {
			bluetoothAdapter.startDiscovery();
			listener.onDiscoveryStarted();
			DebugLog.logExit();
		}
		return 0;
	}

	/**
	 * デバイス検索の準備を行います。
	 * @param targetAddress_ 接続対象となるデバイスのアドレス
	 * @param inListener 検索イベントのリスナ
	 * @param inContext 本処理の実行コンテキスト
	 * @return 0:成功 -1:例外発生 -2:Bluetooth無効 -3:Bluetoothアダプタなし
	 */
	int startSearch(String targetAddress_, BluetoothDiscoveryListener inListener, Context inContext) {
		int ret;

		DebugLog.logEntry();
		ret = 0;
		detectionResult = ret;
		try {
			if (ret == 0) {
				// Both checks come before any registration, so -3 or -2 leaves the receiver,
				// context and listener unchanged.
				if (bluetoothAdapter == null){
					DebugLog.logError("Not Found Bluetooth Adapter");
					return -3;// Not Found Bluetooth Adapter
				}else if (!bluetoothAdapter.isEnabled()){
					return -2;// Disable Bluetooth
				}

				context = inContext;
				// intent フィルタ
				unregisterReceiver();
				IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				context.registerReceiver(discoveryReceiver, filter);

				filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				context.registerReceiver(discoveryReceiver, filter);

				targetAddress = targetAddress_;
				if(targetAddress == null)
				{
					targetAddress = "";
				}

				listener = inListener;
			}

		} catch (Throwable e) {
			// Any exception, for example during registration, yields -1, and the receiver may
			// already be registered by then.
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			ret = -1;
			DebugLog.logError("Catch Exception " + e.toString());
		}

		if (ret != 0) {
		} else {
			DebugLog.logExit();
		}
		return ret;
	}

	/** デバイス検索を終了します。 */
	void stopSearch() {
		unregisterReceiver();
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
		}
	}

	/**
	 * 検出結果を通知するタスクをスケジュールします。
	 * @param result 検出結果
	 */
	void scheduleDetection(int result) {
		DebugLog.logEntry();

		// Stop any running timer task
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		// 検出結果を通知するタスクを登録
    	timer = new Timer("SensorDetector", true);
		final DetectorTimerTask task = new DetectorTimerTask(this);
        // The task runs 1 ms later on the timer's daemon thread, so the listener never receives
        // the result inside the startDetection call.
        timer.schedule(task, 1L);
        detectionResult = result;
		DebugLog.logExit();
	}

    /**
     * レシーバの登録解除とタイマの停止を行います。
     */
    @Override
    public void finalize() {
		// Also called directly by LedConnection.open; repeated calls are harmless because the
		// timer is nulled after cancelling.
		unregisterReceiver();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
    }
}
