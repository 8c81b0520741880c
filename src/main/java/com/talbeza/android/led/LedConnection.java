/*
 * Manages one Bluetooth serial-port link to a device on behalf of a Listener. open() starts a
 * ConnectThread; on success it hands the socket to onConnected, which starts a ConnectedThread
 * that send and openStreams then use. Device search is delegated to a SensorDetector through
 * startDetection. Two states are kept: connectionState (0 none, 2 connecting, 3 connected),
 * reported to the callback on each change, and schedulingState, a bitmask set by RFCOMM success
 * (1) and the ACL broadcast (2). cleanup() tears down both threads and the broadcast receiver.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.talbeza.android.scotto.base.ErrorReporter;

import java.util.UUID;

public class LedConnection implements Owner {

	/**
	 * The well-known Serial Port Profile UUID, passed to the RFCOMM socket factory.
	 */
	final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); //シリアルポートのUUID

	private SensorDetector detector =null;


	BluetoothAdapter bluetoothAdapter = null;
	ConnectThread connectThread;
	ConnectedThread connectedThread;
	/**
	 * Must be set through setTransmitter before any data arrives or a session closes;
	 * ConnectedThread calls processBytes and enable on it directly.
	 */
	BaseTransmitter sensor;
	private Listener callback = null;
	private Context context;
	private BluetoothDevice remoteDevice = null;
	private BluetoothDiscoveryListener listener = null;
	/**
	 * Bit values for schedulingState, not connectionState values: 1 marks the RFCOMM connection, 2
	 * the ACL link, and 0 resets.
	 */
	private int STATE_CONNECTING = 1;
	int STATE_CONNECTED = 2;
	private int STATE_NONE = 0;
	/** BroadcastReceiver Bluetooth状態取得 */
	private final BroadcastReceiver connectionReceiver = new ConnectionStateReceiver(this);
	// 接続状態 0:未接続 2:接続試行中 3:接続済み
	private int connectionState = 0;
	private int schedulingState = STATE_NONE;

	/**
	 * コンストラクタ
	 */
	public LedConnection(Listener callback2) {
		detector = new SensorDetector(this);
		callback = callback2;
	}

	/**
	 * このセンサの接続状態を変更します。
	 * @param state 変更後の接続状態
	 */
	void setState(int state) {
		int pre;
		int cur;
		// The swap happens under the lock, but the callback runs outside it, so listeners are not
		// invoked while this monitor is held.
		synchronized (this) {
			pre = connectionState;
			connectionState = state;
			cur = connectionState;
		}
		// 状態が変化した場合のみ通知する
		if (pre != cur) {
			callback.onConnectionStateChanged(cur);
		}
	}

	/**
	 * BluetoothデバイスのRFCOMM接続が確立した際の処理です。
	 * @param socket	RFCOMMチャネルに接続されたBluetoothSocket
	 * @param device	接続するデバイス
	 */
	void onConnected(BluetoothSocket socket, BluetoothDevice device) {
		DebugLog.logEntry();

		// 既存の送受信スレッドを閉じる
		if (connectedThread != null) {
			// A previous session is closed first, so at most one receive thread is kept per
			// connection.
			connectedThread.closeStreams();
			connectedThread = null;
		}

		// Start the thread to manage the connection and perform transmissions
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();

		// Sets bit 1. connectionState becomes 3 here directly; the bitmask only gates the
		// receiver's own setState(3).
		updateSchedulingState(STATE_CONNECTING);
		setState(3);

		DebugLog.logExit();
	}

	/**
	 * 接続試行が失敗した際の処理を実行します。
	 * @param msg エラー要因を示す文字列
	 */
	void onConnectionFailed(final String msg) {
		DebugLog.logEntry();

		updateSchedulingState(STATE_NONE);
		setState(0);
		callback.onDeviceError(msg);

		DebugLog.logExit();
	}

	/**
	 * 接続の状態を表す変数を更新します。
	 * @param inState ロックすべき状態を表す変数。
	 */
	final synchronized void updateSchedulingState(int inState) {
		// Zero clears every bit; other values are ORed in. For example, 1 then 2 gives 3, and
		// repeating 2 keeps 3.
		if(inState == STATE_NONE) {
			schedulingState  = inState;
		} else {
			schedulingState  |= inState;
		}
		Log.d("PState" ,"PState in:" +inState +" mProcessSchedulingState:" + schedulingState);
	}

	/**
	 * 接続の状態を表す変数を返します。
	 * @return 接続の状態を表す変数
	 */
	final synchronized int getSchedulingState() {
		return schedulingState;
	}

	/**
	 * ActionフィルタのIntentFilter作成。
	 * @return ActionフィルタのIntentFilter
	 */
	private IntentFilter createDiscoveryFilter(){
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//BT変更
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//接続時
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//切断時
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);//切断リクエスト時
		return filter;
	}

	/**
	 * 自身のリソースを解放します。
	 */
	final void cleanup() {
		DebugLog.logEntry();

		try {
			if (context != null && connectionReceiver != null) {
				context.unregisterReceiver(connectionReceiver);
			}
		}
		catch (final IllegalArgumentException eMain) {
			// unregisterReceiver()は指定したレシーバが登録済みでない状態で呼び出した場合、
			// 例外をスローすることがあるので、その場合は何もしない。
		}
		catch (final Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
		}

		// Cancels any pending attempt and closes any live session's streams and socket; both
		// references end up null.
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.closeStreams();
			connectedThread = null;
		}

		System.gc();

		DebugLog.logExit();
	}

	/**
	 * サービス開始要求時に呼び出されます。
	 * @param device	接続先のBluetoothDevice
	 * @param context	このサービスの実行コンテキスト
	 * @return
	 * 	ret == 0	開始要求成功</br>
	 * 	ret == -1	開始要求失敗（device == null）</br>
	 * 	ret == -3	開始要求失敗（Bluetoothアダプタなし）</br>
	 */
	public synchronized int open(BluetoothDevice device, Context context) {
		DebugLog.logEntry();
		// A null device returns -1 before any state is touched.
		if (device == null) {
			DebugLog.logError("device is null");
			return -1;
		}

		bluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null){
			DebugLog.logError("Not Found Bluetooth Adapter");
			return -3;
		}

		// センサー検出のタスク終了
		detector.finalize();

		// 接続中の場合は切断する。
		if (connectionState == 2 && connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		// Connected中に存在するThreadをキャンセル
		if (connectedThread != null) {
			connectedThread.closeStreams();
			connectedThread = null;
		}

		if (context != null) {
			try {
				// The first non-null context is kept. Later calls unregister the receiver from
				// that kept context and register it again there, so it is registered once.
				if (this.context == null) {
					this.context = context;
				}
				else if (connectionReceiver != null) {
					this.context.unregisterReceiver(connectionReceiver);
				}
				this.context.registerReceiver(connectionReceiver, createDiscoveryFilter());
			}
			catch (final IllegalArgumentException eMain) {
				ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", eMain.toString());
			}
		}

		// The device is looked up again by its address on the default adapter, and that object is
		// what the thread connects to.
		remoteDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());

		// Start the thread to connect with the given device
		connectThread = new ConnectThread(this, remoteDevice);
		connectThread.start();
		// Returning 0 means only that the attempt started; success or failure arrives later
		// through the callback.
		setState(2);
		DebugLog.logExit();
		return 0;
	}

	/**
	 * 指定したデバイスの検索を開始します。
	 * @param targetAddress 検索対象のデバイスアドレス。
	 * @param inListener デバイス検索による各イベント通知を受け取るリスナ。
	 * @param inContext デバイス検索の実行コンテキスト。
	 * @param inScanMode 検索対象のデバイスのビットマスク。
	 *   1:ペアリング済みデバイス 2:未ペアリングデバイス（検索）
	 * @return	ret == 0	開始成功</br>
	 *          ret != 0	開始失敗</br>
	 */
	public synchronized int startDetection(String targetAddress, Context inContext,
			BluetoothDiscoveryListener inListener,
			int inScanMode) {
		int		ret;

		listener = inListener;

		// Any previous search is stopped first, which unregisters its receiver and cancels running
		// discovery.
		detector.stopSearch();
		ret = detector.startSearch(targetAddress, listener, inContext);
		if(ret == 0)
			ret = detector.searchDevices(inScanMode);
		// Non-zero results, meaning 1 for a bonded-only scan or a negative error code, reach the
		// listener asynchronously through the detector's timer. A 0 means discovery is running,
		// and its result comes from the broadcast receiver.
		if(ret != 0) {
			detector.scheduleDetection(ret);
		}
		return ret;
	}

	/** サービスを終了します。 */
	public synchronized void close() {
		if(detector != null)
			detector.stopSearch();
		cleanup();
		updateSchedulingState(STATE_NONE);
		setState(0);
	}

	/** @param sensor_ センサ ランタイムインスタンス */
	public void setTransmitter(BaseTransmitter sensor_) {
		this.sensor = sensor_;
	}

	
	/**
	 * 接続中のデバイスへデータを書き込みます。
	 * @param data 書き込むデータ
	 * @return 書き込みに成功した場合true
	 */
	public boolean send(byte[] data) {
		ConnectedThread tmpThread;

		// connectedThread is copied under the lock, and the write, which blocks at least 500 ms,
		// runs outside it so other synchronized calls are not held up.
		synchronized (this) {
			if (connectionState != 3) {
				return false;
			}
			tmpThread = connectedThread;
		}
		return tmpThread.writeData(data);
	}

	/**
	 * Return the current connection state. */
	public synchronized boolean isOpen() {
		return connectionState == 3;
	}

	/**
	 * 接続後のBluetoothSocketから送受信ストリームを取得します。
	 * ret		true:取得成功	false:取得失敗
	 * @return boolean
	 */
	public boolean openStreams()
	{
		ConnectedThread tmpThread;
		boolean	ret = false;
		
		DebugLog.logEntry();
		synchronized (this) {
			if (connectionState != 3
					|| connectedThread == null) {
				return ret;
			}
			tmpThread = connectedThread;
		}
		// The stream creation runs outside this object's lock, on the copy taken while
		// connectionState was 3.
		ret =  tmpThread.openStreams();
		DebugLog.logExit();
		return ret;
	}

	/**
	 * 破棄時にリソースを解放します。
	 */
	@Override
	public void finalize() {
		try {
			super.finalize();
		}
		catch (final Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
		}
		finally {
			// Runs cleanup() even when the superclass finalizer throws.
			cleanup();
		}
	}
}
