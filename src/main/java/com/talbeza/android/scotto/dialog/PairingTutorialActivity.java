/*
 * Runs a multi-step Bluetooth pairing tutorial in which each PairingStep is shown by its own
 * instance of this activity. Moving on launches a new instance for the next step and finishes the
 * current one. The step, the chosen device and the discovered device list travel as intent extras,
 * and restoreState reads them back in onCreate. onResume registers the discovery receiver and the
 * call listener, which onPause removes, and then starts the step's work: discovery in MYMO_SEARCH,
 * or a background PairingTask in PAIRING. The listeners and the UI runnable share this instance's
 * fields and lock on state while reading it.
 */
package com.talbeza.android.scotto.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.CommonDialogActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.SwingMotionMonitor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PairingTutorialActivity extends CommonDialogActivity {
	protected static final String TAG = PairingTutorialActivity.class.getSimpleName();
	/**
	 * Holds the same UUID string as serviceUuid. bondDevice passes serviceUuid to
	 * createRfcommSocketToServiceRecord.
	 */
	protected static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Read once when the class loads. It is compared with ICE_CREAM_SANDWICH (API level 14) to
     * choose how cancel and back behave during PAIRING.
     */
    static final int sdkVersion = Build.VERSION.SDK_INT;

	private static final UUID serviceUuid =
			UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Current step, set from the intent in restoreState and used as the lock object by the
	 * listeners and UiUpdateRunnable. Enum constants are singletons, so all instances showing the
	 * same step lock the same object.
	 */
	protected PairingStep state = PairingStep.START;
	protected BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	protected Handler handler = new Handler();
	/**
	 * Synchronized list of BluetoothDevice, filled by discovery broadcasts or restored from the
	 * intent. Positions in the on-screen list index into it.
	 */
	protected List devices = Collections.synchronizedList(new ArrayList());
	/**
	 * Guards finishFindDevice so that only the first end of discovery moves to MYMO_SELECT.
	 * cancelFindDevice sets it so that a later finished broadcast does not advance.
	 */
	protected boolean discoveryDone = false;
	protected boolean pendingFlag = false;
	protected BroadcastReceiver bluetoothReceiver = null;

	protected ListView deviceListView;
	protected ListAdapter deviceAdapter;
	protected BluetoothDevice selectedDevice;

	/**
	 * Set by the RFCOMM path of bondDevice. onResume closes any socket present right after the
	 * pairing task is started.
	 */
	protected BluetoothSocket socket = null;
	protected AsyncTask clientTask;

	protected View.OnClickListener nextClickListener = new NextClickListener(this);
	protected View.OnClickListener cancelClickListener = new CancelClickListener(this);
	protected View.OnClickListener retryClickListener = new RetryClickListener(this);
	protected Runnable uiUpdateRunnable = new UiUpdateRunnable(this);

	private PhoneStateListener phoneStateListener;
	/**
	 * True between onResume and onPause, and null after onDestroy, so it must not be read once the
	 * activity is destroyed.
	 */
	AtomicBoolean isResumed;

	public static void launch(Activity activity, PairingStep state, int requestCode) {
		launch(activity, state, requestCode, null, null);
	}

	public static void launch(Activity activity, PairingStep state, int requestCode, List devices) {
		launch(activity, state, requestCode, null, devices);
	}

	/**
	 * このActivityを起動する
	 *
	 * @param activity      呼び出し元Activity
	 * @param state         次のstate
	 * @param requestCode   onActivityResult時に判別するための情報
	 * @param selectedDevice  選択済みデバイス：null可
	 * @param devices       デバイスリスト：null可
	 */
	public static void launch(Activity activity, PairingStep state, int requestCode,
	                          BluetoothDevice selectedDevice, List devices) {
		// Only the step's ordinal is stored, and restoreState maps it back through
		// PairingStep.values().
		Intent intent = new Intent(activity, PairingTutorialActivity.class);
		intent.putExtra("pairing_step", state.ordinal());
		if (selectedDevice != null) {
			intent.putExtra("pairing_selected_device", selectedDevice);
		}
		if (devices != null) {
			// The list is copied into an ArrayList of BluetoothDevice because the extra needs a
			// parcelable array list. A null list leaves the extra out, and the new instance then
			// starts with an empty list.
			intent.putParcelableArrayListExtra("pairing_device_list",
				new ArrayList<BluetoothDevice>(devices));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Handles the positive button. START, MYMO_BOOT and MYMO_SEARCH each relaunch at the following
	 * step, MYMO_SELECT pairs the chosen device, PAIRED closes, and any other step does nothing.
	 * The UI update is posted outside the lock, even after finish.
	 */
	final void onNextClick() {
		synchronized (state) {
			Log.d(TAG, "onClick button1: mState=" + state.toString());
			switch (state) {
			case START:
				launch(this, PairingStep.MYMO_BOOT, 0);
				finish();
				break;

			case MYMO_BOOT:
				launch(this, PairingStep.MYMO_SEARCH, 0);
				finish();
				break;

			case MYMO_SEARCH:
				launch(this, PairingStep.MYMO_SELECT, 0);
				finish();
				break;

			case MYMO_SELECT:
				connectSelectedDevice();
				break;

			case PAIRED:
				finish();
				break;

			default:
				// 処理なし
				break;
			}
		}

		scheduleUiUpdate();
	}

	/**
	 * Returns a new list of the devices the predicate accepts, in their original order, and leaves
	 * the input unchanged. An empty input gives an empty list.
	 */
	protected List filterDevices(List<BluetoothDevice> devices, Predicate<BluetoothDevice> predicate) {
		List<BluetoothDevice> result = new ArrayList<BluetoothDevice>(devices.size());
		for (BluetoothDevice device : devices) {
			if (predicate.test(device)) {
				result.add(device);
			}
		}
		return result;
	}

	/**
	 * 名前がエディション名を含むデバイスだけをリストに残す。
	 */
	protected void filterNamedDevices(List devices) {
		// The contents are replaced in place, so the same list object, such as the activity's
		// devices field, holds the filtered result.
		List named = filterDevices(devices, new DeviceNameFilter(this));
		devices.clear();
		devices.addAll(named);
	}

	protected void restoreState(Intent data) {
		int state = data.getIntExtra("pairing_step", PairingStep.START.ordinal());
		// A missing extra gives START. An ordinal outside PairingStep.values() would throw
		// ArrayIndexOutOfBoundsException.
		this.state = PairingStep.values()[state];

		if (data.hasExtra("pairing_selected_device")) {
			this.selectedDevice = (BluetoothDevice)data.getParcelableExtra("pairing_selected_device");
		}
		if (data.hasExtra("pairing_device_list")) {
			ArrayList<Parcelable> parcelableHolder = data.getParcelableArrayListExtra("pairing_device_list");
			// The restored list replaces any earlier entries rather than adding to them.
			this.devices.clear();
			for (Parcelable parcelable : parcelableHolder) {
				this.devices.add((BluetoothDevice)parcelable);
			}
		}
	}

	/**
	 * リフレクションでcancelBondProcess()を呼び出す。
	 *
	 * @return cancelBondProcess()の戻り値。例外時はfalse
	 */
	protected boolean cancelBond(BluetoothDevice device) {

		// cancelBondProcess is looked up by name at run time. Any failure, including a null
		// device, is logged through ErrorReporter and gives false.
		boolean result = false;

		try {
			if (device == null) {
				throw new NullPointerException();
			}

			Method method = device.getClass().getMethod("cancelBondProcess");
			method.setAccessible(true);	// 例外回避

			Object ret = method.invoke(device);
			// If the call returns something other than a Boolean, the cast throws, and that is
			// caught and logged like any other failure.
			result = (Boolean) ret;

		} catch (Exception ex) {
			ErrorReporter.getInstance().registerLog(TAG, ex.toString());
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * リフレクションでcreateBond()を呼び出す。
	 * 呼び出し先で例外が発生した場合はRFCOMMソケットでの接続を試みる。
	 *
	 * @return createBond()の戻り値。ソケットを作成できた場合はtrue
	 */
	protected boolean bondDevice(BluetoothDevice device) {
		// createBond is called by reflection. When it returns normally, its Boolean result is
		// returned.
		boolean result = false;

		try {
			if (device == null) {
				throw new NullPointerException();
			}
			Method method = device.getClass().getMethod("createBond");
			method.setAccessible(true);	// 例外回避

			Object ret = method.invoke(device);
			result = (Boolean) ret;

		} catch (NoSuchMethodException ex) {
			// No dialog is shown once the activity is finishing. Request code 10002 makes
			// onActivityResult finish this step when the dialog closes, and the method returns
			// false.
			if(!isFinishing()) {
				showErrorDialog(R.string.error_toast_no_such_method, 0, 10002);
			}

		} catch (InvocationTargetException ex) {
			// createBond itself threw, so pairing is tried instead by opening an RFCOMM socket to
			// serviceUuid.
			try {
				// createRfcommSocketToServiceRecord(UUID)を用いる
				socket = device.createRfcommSocketToServiceRecord(serviceUuid);

				// 最大5回接続を試行する
				for(int i = 0; i < 5; i++) {
					// The first connect that succeeds returns true at once and leaves the socket
					// open in the socket field.
					try {
						socket.connect();
						return true;

					} catch (Exception ex2) {
						Log.d(TAG, "createBond: connect() error " + ex2.toString());
					}
				}

				// After five failed attempts the socket is closed, and any error from close is
				// ignored.
				try {
					socket.close();
				} catch (IOException ex3) {
					// 失敗しても続行
				}

			} catch (IOException ex2) {
				// On this path, only a failure to create the socket returns false.
				return false;
			}

			return true;

		} catch (Exception ex) {
			// Other failures, such as a null device or a result that is not a Boolean, are logged
			// and leave result false.
			ErrorReporter.getInstance().registerLog(TAG, ex.toString());
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Called for each broadcast that matches createDiscoveryFilter. Only the found,
	 * discovery-started and discovery-finished actions do anything; state and bond changes are
	 * received but ignored.
	 */
	protected void handleDiscoveryIntent(Intent intent) {
		Log.d(TAG, "foundDevice: start");

		if (intent == null) {
			Log.w("TutorialActivity", "foundDevice: argument is null");
			return;
		}

		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 発見時
			BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			Log.d(TAG, "foundDevice"
					+ " name=" + found.getName()
					+ " address=" + found.getAddress()
					+ " state=" + found.getBondState());

			// Devices that are already bonded stay out of the list. The contains check stops
			// duplicates when the same device is reported more than once.
			if (found.getBondState() != BluetoothDevice.BOND_BONDED) {
				// ペアリングされていないので一旦取り出し
				if (!devices.contains(found)) {
					// 複数回イベントの場合の対処
					devices.add(found);
				}
			}
		} else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			// 捜索開始
			devices.clear();
			// A new discovery clears earlier results and re-arms finishFindDevice.
			discoveryDone = false;

		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// 捜索終了
			finishFindDevice();
			scheduleUiUpdate();
		}

	}

	private IntentFilter createDiscoveryFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		return filter;
	}

	@Override
	public void onData(Measurement m) {
		super.onData(m);
		// A measurement of kind 2 is treated as a connection failure. Its dialog uses request code
		// 10001, which makes onActivityResult finish this step.
		switch(m.kind) {
		case 2:
			// 接続失敗を通知する
			if(!isFinishing()) {
				showErrorDialog(R.string.e_connection_failure, 0, 10001);
			}
			break;
		default:
			break;
		}
	}

	protected void startFindDevice() {
		Log.d(TAG, "startFindDevice: start");

		// If Bluetooth is off, enabling is requested with code 10000. onActivityResult then
		// refreshes the UI on OK and finishes otherwise.
		if (!bluetoothAdapter.isEnabled()) {
			// 起動リクエストし、イベントをウェイトする
			Utility.requestBluetoothEnable(this, 10000);

		} else {
			// Results arrive as broadcasts, which handleDiscoveryIntent handles.
			bluetoothAdapter.startDiscovery();
		}
	}

	/**
	 * 捜索済みのデバイスリストを持ってMYMO_SELECTに遷移する。
	 * 既に遷移済みの場合は何もしない。
	 */
	protected void finishFindDevice() {
		Log.d(TAG, "finishFindDevice: start");

		// A second finished broadcast, or one arriving after cancelFindDevice, returns here, so
		// each instance moves to MYMO_SELECT at most once.
		if (discoveryDone) {
			return;
		}
		discoveryDone = true;

		this.launch(this, PairingStep.MYMO_SELECT, 0, devices);
		this.finish();
	}

	protected void cancelFindDevice() {
		Log.d(TAG, "cancelFindDevice: start");
		discoveryDone = true;
		bluetoothAdapter.cancelDiscovery();
	}

	/**
	 * selectedDeviceからデバイスを確定し、次のステップに遷移させる。
	 */
	protected void connectSelectedDevice() {
		// With no selection, a toast asks the user to choose, and the step stays as it is.
		if (selectedDevice != null) {
			this.launch(this, PairingStep.PAIRING, 0, selectedDevice, devices);
			this.finish();

		} else {
			Toast.makeText(getApplicationContext(),
					R.string.error_toast_not_select, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 接続処理をバックグラウンドで開始する。既に開始済みの場合は何もしない。
	 */
	protected void startClientConnection() {
		Log.d(TAG, "startClientConnection: start");

		// Once set, clientTask is not replaced, so repeated onResume calls start one PairingTask
		// per instance.
		if (clientTask != null) {
			Log.d(TAG, "startClientConnection: already started");
			return;
		}

		clientTask = new PairingTask(this);
		clientTask.execute(new Void[0]);
	}

	protected void cancelClientConnection() {
		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (clientTask != null) {
				// Cancelling happens only below API level 14. cancel(true) allows the task's
				// running thread to be interrupted.
				clientTask.cancel(true);
			}
		}
	}

	/**
	 * 画面更新を要求する。
	 */
	protected void scheduleUiUpdate() {
		// The handler was created with the activity, so the redraw runs later on the main thread
		// rather than inside the caller.
		handler.post(uiUpdateRunnable);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Code 10000 is the Bluetooth enable request, and declining it ends the step.
		case 10000:
			if (resultCode == Activity.RESULT_OK) {
				scheduleUiUpdate();
			} else {
				finish();
			}
			break;

		case 10001:
		case 10002:
			this.finish();
			break;

		// Result 10003 goes back to device selection and carries the current device list.
		case 10003:
			launch(this, PairingStep.MYMO_SELECT, 0, devices);
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCancelRequested() {
		// Stops the step's background work before finishing. Any throwable along the way is
		// swallowed.
		try {
			synchronized (state) {
				switch (state) {
				case MYMO_SEARCH:
					this.cancelFindDevice();
					break;

				case PAIRING:
					this.cancelClientConnection();
					break;

				default:
					break;
				}
			}

			this.finish();

		} catch (Throwable ex) {
			// 失敗しても終了
		}
	}

	@Override
	public void onBackPressed() {
		// APIレベル14以上のPAIRING状態ではbackを無視する
		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH || state != PairingStep.PAIRING) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All three buttons are wired once here, and UiUpdateRunnable later shows or hides them
		// for each step.
		this.setPositiveButton(R.string.pairing_next, nextClickListener);
		this.setNegativeButton(R.string.pairing_cancel, cancelClickListener);
		this.setNeutralButton(R.string.pairing_retry, retryClickListener);

		this.deviceListView = (ListView) this.findViewById(R.id.list);
		deviceListView.setClickable(true);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));

		// 着信イベントをハンドリングする
		this.phoneStateListener = new CallStateListener(this);

		// restoreState runs last in onCreate, so state comes from the intent before onResume acts
		// on it.
		this.isResumed = new AtomicBoolean();

		// Intentから状態を復元する
		restoreState(this.getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so the flag is already true for the rest of resume handling.
		this.isResumed.set(true);

		super.onResume();

		// まずは現在の状態で表示を更新
		scheduleUiUpdate();

		// ブルートゥースが無効ならイベントを待ってから動作する
		if (!bluetoothAdapter.isEnabled()) {
			// 起動リクエストし、イベントをウェイトする
			Utility.requestBluetoothEnable(this, 10000);
			// Returning early skips the listener, the receiver and the step's work. They run on
			// the next onResume, after the enable request returns.
			return;
		}

		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// The null check prevents registering twice. onPause unregisters the receiver and clears
		// the field.
		if (bluetoothReceiver == null) {
			bluetoothReceiver = new DiscoveryReceiver(this);
			this.registerReceiver(bluetoothReceiver, this.createDiscoveryFilter());
		}

		synchronized (state) {
			switch (state) {
			case MYMO_SEARCH:
				startFindDevice();
				break;

			case PAIRING:
				// socket is cleared before the task starts, and any socket present right after
				// startClientConnection returns is closed and cleared.
				socket = null;
				startClientConnection();

				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ex) {
						// 失敗しても終了
					}
					socket = null;
				}
				break;

			default:
				break;
			}
		}

		SwingMotionMonitor.getInstance().release();
	}

	@Override
	protected void onPause() {
		// Turns off call-state events and unregisters the receiver before super.onPause, undoing
		// what onResume set up.
		this.isResumed.set(false);

		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);

		if (bluetoothReceiver != null) {
			this.unregisterReceiver(bluetoothReceiver);
			bluetoothReceiver = null;
		}

		super.onPause();

		this.stopAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isResumed = null;
	}
}
