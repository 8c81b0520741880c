/*
 * Settings screen that discovers Bluetooth devices through the SwingMotionMonitor singleton,
 * reconciles them with the mymotb table and lists the table's non-deleted devices for single
 * selection. On resume it registers as listener, shows a spinner dialog, starts discovery and
 * draws the list from the database at once. When discovery finishes, devices whose names contain
 * the edition string go into devices, new ones are inserted, stored ones not found get deleteFlag
 * 1, and a HANDLER_DATA_UPDATE message asks for a refresh. A discovery error clears the list
 * first, so all stored devices are flagged. A nickname dialog takes its address and name from a
 * Bundle.
 */
package com.talbeza.android.scotto.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talbeza.android.led.BluetoothDiscoveryListener;
import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.SwingSoundConfig;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 機器選択画面を表示するActivity。
 */
public class DeviceSelectionActivity extends CommonActivity implements BluetoothDiscoveryListener
{
	/**
	 * The application context, used for the database helpers and the Bluetooth check.
	 */
	Context context;
	
	ListView deviceListView;
	
	/**
	 * DeviceEntry items from the last discovery, filled only by addDevice; the rows on screen come
	 * from the database in updateUiComponent, not from this list.
	 */
	List devices;
	
	private SimpleAdapter deviceAdapter;
	
	/**
	 * Assigned in onResume; onPause dereferences it, which relies on onResume having run first.
	 */
	SwingMotionMonitor bluetoothService;
	
	private TextView emptyText;
	
	/** 選択されているデバイスのアドレス*/
	private String selectedAddress = "";
	
	private ProgressDialog progressDialog;
	
	String address;
	
	String name;
	
	/** データ更新通知 */
	private static final int HANDLER_DATA_UPDATE = 0x02;
	
	int discoveredCount = 0;

	// ---------------------------------------------------------
	// Activity 関連
	// ---------------------------------------------------------

	/**
	 * onCreate()
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_selection);
		context = getApplicationContext();
		
		// タイトルテキスト変更 (機器選択)
        ((TextView)findViewById(R.id.titlebar_title)).setText(getString(R.string.device_selection));

	  	// 戻るボタン削除
        final Button button_title_left = (Button)findViewById(R.id.button_title_left);
        button_title_left.setVisibility(View.GONE);

	  	// 設定タブを押下された状態に変更
		final LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
		Utility.focusLowerTab(lowerTab, 2);

		// どのデバイスが選択されているかを取得
		loadSelectedAddress();

		// リスト作成
		emptyText = (TextView) findViewById(R.id.device_selection_empty_text);
		deviceListView = (ListView) findViewById(R.id.device_selection_list);
		devices = new ArrayList();
		// Both click listeners receive this activity.
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceListView.setLongClickable(true);
		deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
	}

	/**
	 * ニックネーム編集ダイアログの作成
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		// The Bundle given to showDialog must carry "address" and "name".
		DeviceNameEditDialog dialog = new DeviceNameEditDialog(this);
		dialog.setMacAddress(args.getString("address"));
		dialog.setName(args.getString("name"));

		dialog.setButton(getString(R.string.dialog_device_selection_edit_positive),
				new NameUpdateClickListener(this));
		return dialog;
	}
	
	/**
	 * ニックネーム編集ダイアログの準備
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		DeviceNameEditDialog deviceDialog = (DeviceNameEditDialog) dialog;
		// The dialog is cached per id and onCreateDialog runs once, so the address and name are
		// set again here for each showing.
		deviceDialog.setMacAddress(args.getString("address"));
		deviceDialog.setName(args.getString("name"));
		// Opens the soft keyboard as soon as the dialog appears.
		deviceDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * アプリケーションのライフサイクルで言うDestroyタイミングで実行される
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * アプリケーションのライフサイクルで言うPauseタイミングで実行される
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		// Pairs with addDeviceListener in onResume, so one listener registration exists per
		// resume.
		bluetoothService.removeDeviceListener(this);
		super.onPause();
	}

	/**
	 * アプリケーションのライフサイクルで言うレジュームタイミングで実行される、onResume実行時は常にリストの最新データをデータベースから取得する。
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Request code 1 is handled in onActivityResult; discovery below starts without waiting
		// for the user's answer.
		if(!Utility.isBluetoothOn(context)) {
			Utility.requestBluetoothEnable(this, 1);
		}
		
		bluetoothService = SwingMotionMonitor.getInstance();
		bluetoothService.addDeviceListener(this);
		showProgress();
		// Called with an empty name and this activity as the second argument.
		bluetoothService.startByName("", this);
		// Draws the stored devices right away, so earlier devices are listed while discovery runs.
		updateUiComponent();
	}

	/**
	 * アプリケーションのライフサイクルで言うStartタイミングで実行される
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * アプリケーションのライフサイクルで言うStopタイミングで実行される
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * ACTIVITY_RESULT
	 * @param requestCode インテント発行元のaction
	 * @param resultCode スタートしたActivityからの返り値
	 * @param data 送信されたデータ
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1, the Bluetooth enable request, is handled.
		switch (requestCode) {
		case 1:

			// BluetoothのON/OFF設定をせずに戻ってきた場合は画面を閉じる
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
			return;
		}
	}
	
	// ---------------------------------------------------------
	// BluetoothHandler 関連
	// ---------------------------------------------------------
	
	/**
	 * デバイスをリストに追加する
	 * @param address デバイスアドレス
	 * @param name デバイスの名前
	 */
	private synchronized void addDevice(String address, String name)
	{
		// Synchronized with clearDevices and onDiscoveryFinished so the list is not changed by two
		// callbacks at once.
		DeviceEntry entry = new DeviceEntry();
		entry.address = address;
		entry.name = name;
		devices.add(entry);
		
		// 選択済みのアドレスと一致したら選択状態にする
		if (selectedAddress.equals(entry.address))
		{
			// The index in devices is used directly as a row position of deviceListView.
			int position = devices.size() - 1;
			deviceListView.setItemChecked(position, true);
		}
	}
	
	/** 更新通知用ハンドラ */
	private DeviceSelectionHandler handler = new DeviceSelectionHandler(this);
	
	/**
	 * プログレスダイアログ表示処理
	 */
	private void showProgress()
	{
		// Reuses an existing dialog; hideProgress nulls it, so each show after a hide builds a new
		// one.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog
			.setMessage(getString(R.string.device_selection_progress_message_wait_to_update));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnKeyListener(new BackKeyListener(this));
		}
		
		progressDialog.show();	
	}
	
	/**
	 *  プログレスダイアログ非表示処理
	 */
	private void hideProgress()
	{
		// A dialog that exists but is not showing is neither dismissed nor dropped, so
		// showProgress reuses it.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 削除コマンドを出すための処理
	 */
	private void removeStaleDevices()
	{	
		// Compares each mymotb row with the addresses in devices: a stored address not found gets
		// deleteFlag 1, and a found one flagged 1 is reset to 0. Example: rows A and B with B
		// flagged, discovery finds only B, so A becomes 1 and B becomes 0. With devices empty, as
		// after onError, every row becomes 1.
		SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(this.context, false);
		
		// MyMoテーブル取得
		Cursor cursor = swingDataDBUtility.queryTable
		("mymotb", null, null, null, null, null, null);
		
		// 検出したデバイスのアドレス一覧を作成
		Set discoveredDevices = new HashSet();
		for (DeviceEntry entry : (List<DeviceEntry>) devices)
		{
			discoveredDevices.add(entry.address);
		}
		
		// A missing or empty table updates nothing and also leaves the selectedMyMo preference as
		// it was.
		if (cursor == null || cursor.getCount() == 0)
		{
			// 見つからない場合何もしない
		}
		else
		{
			// 削除フラグのカラム取得
			cursor.moveToFirst();
			// Looked up once before the loop; the id and address indexes are looked up again on
			// each row.
			int deleteFlagColumnIndex = cursor.getColumnIndex
			("deleteFlag");
			do
			{
				// id, macアドレスのカラムインデックス取得
				int idIndex = cursor.getColumnIndex
				("_id");
				int addressIndex = cursor.getColumnIndex
				("macAddress");
				
				// id, macアドレスを取得
				int deviceId = cursor.getInt(idIndex);
				String deviceAddress = cursor.getString(addressIndex);
				
				ContentValues values = new ContentValues();
				int updateCount;
				
				// Rows already flagged and still missing are written with 1 again.
				if (!discoveredDevices.contains(deviceAddress))
				{
					values.put("deleteFlag", 1);
					updateCount = swingDataDBUtility.updateRecord
					("mymotb", deviceId, values);
					Log.d("DeviceSelectionActivity", deviceAddress + " Delete result = " + updateCount);
				}
				else
				{
					if(cursor.getInt(deleteFlagColumnIndex) == 1)
					{
						values.put("deleteFlag", 0);
						updateCount = swingDataDBUtility.updateRecord
						("mymotb", deviceId, values);
						Log.d("DeviceSelectionActivity", deviceAddress + " Reset result = " + updateCount);
					}
				}
				// 選択中のデバイスが見つからなければ選択とニックネームをクリア
				
				if(!discoveredDevices.contains(Utility.loadPreference(this,"selectedMyMo",""))){
					Utility.savePreference(this, "selectedMyMo", "");
					Utility.savePreference(this, "selectedMyMoDefaultName", "");
				}

			} while (cursor.moveToNext());
		}
		// クローズ
		swingDataDBUtility.closeCursor(cursor);
	}
	
	/**
	 * 検出したデバイスのうちDBに未登録のものを登録する
	 */
	private void saveDevices()
	{
		// An empty name from getDeviceName is taken to mean the address is not stored, so it is
		// inserted with its Bluetooth name; stored devices keep their saved names.
		SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(context, false);
		for (Iterator i = devices.iterator(); i.hasNext();)
		{
			DeviceEntry entry = (DeviceEntry) i.next();
			String name = swingDataDBUtility.getDeviceName(entry.address, true);
			if (name.length() == 0)
				swingDataDBUtility.insertDevice(entry.address, entry.name);
		}
	}


	/**
	 * Preferenceファイルの「選択されたアドレス」を読み込みする
	 */
	private synchronized void loadSelectedAddress()
	{
		
		// Empty when nothing is saved.
		selectedAddress = Utility.loadPreference(this,"selectedMyMo","");
		
	}

	/**
	 * 登録してあるリストのクリア
	 */
	private synchronized void clearDevices()
	{
		devices.clear();
	}
	
	/**
	 * デバイス取得処理
	 * @param device デバイスオブジェクト
	 */
	@Override
	public void onDeviceFound(BluetoothDevice device)
	{
		// The found device is not added here; it only triggers a list refresh, and devices is
		// rebuilt when discovery finishes.
		Log.d("DeviceSelectionActivity", "onDiscovery: " + device);
		
		// 更新処理
		handler.sendMessage(Message.obtain(handler, HANDLER_DATA_UPDATE, null));
	}
	
	/** 探索処理終了通知 */
	@Override
	public synchronized void onDiscoveryFinished(boolean bleSupported, BluetoothDevice emotInfo, Set discoveredDevices, Set discoveredEmotInfoDevices)
	{
		Log.d("DeviceSelectionActivity", "onFinishDiscovery");
		// The list is rebuilt from the full discovered set, so entries from earlier runs do not
		// pile up.
		clearDevices();
		if (discoveredDevices != null && discoveredDevices.size() > 0)
		{
			for (Iterator iterator = discoveredDevices.iterator(); iterator.hasNext();)
			{
				BluetoothDevice device = (BluetoothDevice) iterator.next();
				String name = device.getName();
				// Devices with no name, or whose name lacks the edition string, are skipped.
				if (name != null && name.contains(SwingSoundConfig.getEdition()))
					addDevice(device.getAddress(), name);
			}
		}
		// Inserting first means newly found devices are already in the table when
		// removeStaleDevices reconciles the flags.
		saveDevices();
		removeStaleDevices();
		hideProgress();
		handler.sendMessage(Message.obtain(handler, HANDLER_DATA_UPDATE, null));
	}

	/**
	 * ディスカバリーのエラーの通知
	 */
	@Override
	public void onError(String message)
	{
		// リストをクリアし、MyMoテーブルの削除フラグを更新する。
		Log.d("DeviceSelectionActivity", "onDiscoveryError: " + message);
		// An error is treated as a discovery that found nothing, so every stored device gets
		// flagged.
		clearDevices();
		removeStaleDevices();

		// プログレスバー消す
		hideProgress();

		// 更新処理
		handler.sendMessage(Message.obtain(handler, HANDLER_DATA_UPDATE, null));
	}

	/**
	 * MyMoテーブルの内容でデバイスリストの表示を更新する。
	 */
	public void updateUiComponent() 
	{
		Log.d("DeviceSelectionActivity", "updateUiComponent");
		SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(context, false);
		String[] fields = { "name" };
		int[] uiIds = { R.id.device_text };
		// Only rows with deleteFlag = 0 are shown; flagged devices leave the list but stay in the
		// table.
		Cursor cursor = swingDataDBUtility.queryTable("mymotb", null,
				"deleteFlag = 0", null, null, null, null);
		// This local list shadows the devices field; each row is a map with "name", which is
		// displayed, and "address", which is used for selection.
		List devices = new ArrayList();
		if (cursor == null || cursor.getCount() == 0)
		{
			//MyMoが１件も見つからなかった場合
		}
		else
		{
			while (cursor.moveToNext())
			{
				Map device = new HashMap();
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String address = cursor.getString(cursor.getColumnIndex("macAddress"));
				device.put(fields[0], name);
				device.put("address", address);
				devices.add(device);
			}
		}
		swingDataDBUtility.closeCursor(cursor);
		// A new adapter replaces the old one on each refresh, so rows follow the query order.
		deviceAdapter = new SimpleAdapter(this, devices, R.layout.checked_list_item, fields,
				uiIds);
		// Defaults to "-" here, unlike the "" default used by loadSelectedAddress and
		// removeStaleDevices.
		String address = Utility.loadPreference(this,"selectedMyMo",
				"-");
		Log.d("DeviceSelectionActivity", "address = " + address);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Utility.selectDeviceByAddress(deviceListView, address);
		int itemCount = devices.size();
		// The empty text shows only when the query returned no rows.
		emptyText.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onDiscoveryStarted() {
		Log.d("DeviceSelectionActivity", "onStartDicovery");
	}
}
