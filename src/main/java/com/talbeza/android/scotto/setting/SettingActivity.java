/*
 * Shows the settings screen as a list built from preferences, the login state and the build type.
 * It also carries out what some rows lead to: opening the help and shop pages, choosing the sound
 * guidance type and logging out. onResume rebuilds the list every time, so values changed on other
 * screens show when the user comes back. Dialogs are created by id in onCreateDialog, and their
 * buttons go to separate listener classes that receive this activity. logout stops at dialog 3
 * when backupSwingData returns 1 or 2; otherwise it clears the login and returns to the welcome
 * screen.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.api.SwingApiClient;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.dialog.PairingTutorialActivity;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.scotto.measure.MeasureActivity;
import com.talbeza.android.scotto.misc.AppVersion;
import com.talbeza.android.scotto.misc.RegionCode;
import com.talbeza.android.scotto.misc.ReleaseType;
import com.talbeza.android.sensor.core.SensorController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingActivity extends CommonActivity {

	// saved list position and offset
	int savedListPosition = 0;
	/**
	 * rebuildSettingList restores these through setSelectionFromTop; onResume resets both to 0, so
	 * the list reopens at the top.
	 */
	int savedListOffset = 0;
	private AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);
	Context context;
	
	/**
	 * Last loaded sound guidance index, also used as the checked choice when the dialog opens.
	 */
	int soundGuidanceType;
	/**
	 * Builds a single-choice dialog from array_sound_guidance_type with the saved index checked;
	 * SoundGuidanceTypeListener handles the choice. Returns at once for a null or disabled view.
	 */
	void chooseSoundGuidanceType(View v) {
		if(v==null || !v.isEnabled()) { return; }

		// The value is stored as a string; a missing preference falls back to index 1, which must
		// be a valid position in the array.
		soundGuidanceType = Integer.parseInt(Utility.loadPreference(context, "prefSoundGuidanceType", String.valueOf(1)));
		String[] prefStrArray = getResources().getStringArray(R.array.array_sound_guidance_type);
		
        // SimpleAdapter needs one map per row; each name goes under the key "name" and is bound to
        // R.id.device_text in checked_list_item.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String[] from = { "name" };
        int[] to = { R.id.device_text };

        for (String name : prefStrArray) {
            Map<String, String> item = new HashMap<String, String>();
            item.put( "name", name );
            list.add(item);
        }

        DialogInterface.OnClickListener dialogClickListener;
		dialogClickListener = (new SoundGuidanceTypeListener(this));

        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.checked_list_item, from, to);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(0);
		alert.setTitle(R.string.setting_beep);
		alert.setSingleChoiceItems(adapter, soundGuidanceType, dialogClickListener);
		alert.setNegativeButton(R.string.switch_viewtype_dialogbtn_cancel, (new SettingDialogDismissListener(this)));
		alert.show();
	}
	
	/**
	 * ヘルプ機能
	 *クリック後FAQページを表示
	 */
	final void openHelpPage() {
		Intent intent = null;
		// Locale.equals compares language, country and variant, so only the ja_JP locale gets the
		// Japanese page; plain Japanese or other Japanese regions get the English one.
		if(Locale.JAPAN.equals(java.util.Locale.getDefault())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.product.example/ja/faq"));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.product.example/en/faq"));
		}
		startActivity(intent);
	}
	
	/**
	 * ショップへ遷移
	 */
	final void openShopPage() {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example"));
    	startActivity(intent);
	}

	/**
	 * ログアウト機能
	 */
	final void logout() {
		final LoginAccount account = new LoginAccount(context);
		// -1 means there is no logged-in account row, and then nothing happens.
		final int loginAccountId = account.getLoginRowId();
		if(loginAccountId!=-1) {
			//ユーザーに関するdatabaseを削除
			int internal_sdcard = Utility.backupSwingData(context, account.getLoginUuid());
			if(internal_sdcard==0) {
				String dbPath = this.getDatabasePath("swingdata").getPath();
				Utility.deleteFile(dbPath);
			} else if(internal_sdcard==1 || internal_sdcard==2) {//sdcadに空き領域ない or mount していない場合
				showDialog(3);
				return;
			}
			LoginAccount.logout(context);
			Utility.savePreference(this, "stashClassName", null);
			Toast.makeText(context, getString(R.string.setting_toast_message_logout), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, WelcomeActivity.class);
			// If WelcomeActivity is already in the task, CLEAR_TOP closes the activities above it
			// instead of stacking a new one over them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to MeasureActivity rather than to the previous screen; CLEAR_TOP closes the
		// activities above an existing MeasureActivity, and finish() removes this one as well.
		Intent intent = new Intent(context, MeasureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		context = getApplicationContext();

		LinearLayout ltabLayout = (LinearLayout)findViewById(R.id.lower_tab);
		Utility.focusLowerTab(ltabLayout, 2);
		
		TextView title = (TextView)findViewById(R.id.titlebar_title);
		title.setText(getString(R.string.title_setting));
		
		Button lButton = (Button)findViewById(R.id.button_title_left);
		lButton.setVisibility(View.GONE);

		ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
		// Row taps go to SettingItemClickListener, which was created with this activity when the
		// field was initialised.
		setting_listview.setOnItemClickListener(itemClickListener);

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0, 1, 3, 4 and 5 get a message and buttons; any other id yields a dialog with
		// nothing set but the icon 0.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setIcon(0);
		switch (id) {
		case 0://ログアウト確認ダイアログ
			dialog.setMessage(R.string.setting_dialog_message_confirm_logout);
			dialog.setPositiveButton(getString(R.string.common_button_label_yes), new SettingDialogActionListener(this));
			dialog.setNegativeButton(getString(R.string.common_button_label_no), new SettingDialogNoOpListener(this));
			break;
		case 1:
			dialog.setMessage(R.string.common_network_disable);
			dialog.setPositiveButton(getString(R.string.common_button_label_ok), new SettingOptionNoOpListener(this));
			break;
		case 4:
		case 5:
			dialog.setMessage(R.string.common_network_error);
			dialog.setPositiveButton(getString(R.string.common_button_label_ok), new SettingEditNoOpListener(this));
			break;
		case 3://SDカード空き領域ないor物理的に挿入されてない場合
			dialog.setMessage(R.string.setting_dialog_message_sdcard_disable);
			dialog.setNegativeButton(getString(R.string.common_button_label_cancel), new SettingCancelNoOpListener(this));
			// The positive button of the storage dialog, labelled finish-without-save, goes to
			// LogoutConfirmListener.
			dialog.setPositiveButton(getString(R.string.setting_button_label_finish_without_save), new LogoutConfirmListener(this));
			break;
		}
		return dialog.create();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
        super.onResume();
        savedListPosition = 0;
        savedListOffset = 0;
        // Rebuilding on every resume picks up the device name, sound type and login state that may
        // have been changed on screens started from this list.
        rebuildSettingList();
	}
	// 設定項目の一覧を作り直す
	protected void rebuildSettingList(){
	    String selectedMyMo ="";
	    String deviceName = "";

        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        ListView setting_listview = (ListView)findViewById(R.id.setting_listview);
        // The device name comes from the database entry for the selected address, and otherwise
        // from the saved default name. If both are empty, selectedMyMo is reset to an empty
        // string.
        if(Utility.hasSelectedMyMo(this)){
            selectedMyMo = Utility.loadPreference(this, "selectedMyMo", ""); //  アドレス
            SwingDataDBUtility swingDataDBUtil = new SwingDataDBUtility(context, false);
            deviceName = swingDataDBUtil.getDeviceName(selectedMyMo);
        }
        if(deviceName.length() == 0){
            deviceName =Utility.loadPreference(this, "selectedMyMoDefaultName", "");
        }
        if(deviceName.length() == 0){
            Utility.savePreference(SettingActivity.this, "selectedMyMo", "");
        }

        /*----- 音声案内形式 -----*/
        int soundGuidance = Integer.parseInt(Utility.loadPreference(context, "prefSoundGuidanceType", String.valueOf(1)) );
        String[] prefStrArray = getResources().getStringArray(R.array.array_sound_guidance_type);
        // Rows whose last argument is true are the section header rows (help, sensor, app,
        // account, etc and dev); the others are selectable items.
        dataList.add(Utility.buildListItem(context, R.string.setting_help,
                "", false, null, -1, true));
        dataList.add(Utility.buildListItem(context, R.string.setting_help_description,
                getString(R.string.setting_help_detail), false, null, 1, false));
        dataList.add(Utility.buildListItem(context, R.string.setting_sensor,
                "", false, null, -1, true));
        dataList.add(Utility.buildListItem(context, R.string.setting_sensor_add ,
                "",
                true, PairingTutorialActivity.class, -1, false));
        dataList.add(Utility.buildListItem(context, R.string.setting_sensor_select ,
                deviceName, false, DeviceSelectionActivity.class, -1, false));
        dataList.add(Utility.buildListItem(context, R.string.setting_sensor_purchase,
                getString(R.string.setting_sensor_purchase_explain), false, null, 2, false));
        dataList.add(Utility.buildListItem(context, R.string.setting_app,
                "", false, null, -1, true));
        dataList.add(Utility.buildListItem(context, R.string.setting_beep,
                prefStrArray[soundGuidance], false, null, -1, false));
        dataList.add(Utility.buildListItem(context, R.string.setting_error_log,
                "", true, null, -1, false));
        // Account rows; the logout row has no intent, so SettingItemClickListener shows dialog 0
        // the account's own rows are for a signed-in account, not for the offline dummy login or nobody
        String loginUuid = new LoginAccount(context).getLoginUuid();
        // The four edit rows and the withdraw row are added only when signedIn is true; the
        // account header and the logout row are added in every case.
        boolean signedIn = loginUuid != null && !SwingApiClient.DUMMY_TOKEN.equals(loginUuid);
        dataList.add(Utility.buildListItem(context, R.string.setting_account,
                "", false, null, -1, true));
        if (signedIn) {
            dataList.add(Utility.buildListItem(context, R.string.edit_user_profile_title,
                    "", true, EditUserProfileActivity.class, -1, false));
            dataList.add(Utility.buildListItem(context, R.string.edit_golf_profile_title,
                    "", true, EditGolfProfileActivity.class, -1, false));
            dataList.add(Utility.buildListItem(context, R.string.edit_password_title,
                    "", true, EditPasswordActivity.class, -1, false));
            dataList.add(Utility.buildListItem(context, R.string.edit_email_title,
                    "", true, EditEmailAddressActivity.class, -1, false));
        }
        dataList.add(Utility.buildListItem(context, R.string.setting_logout,
                "", true, null, -1, false));
        if (signedIn) {
            dataList.add(Utility.buildListItem(context, R.string.withdraw_title,
                    "", true, WithdrawActivity.class, -1, false));
        }

        dataList.add(Utility.buildListItem(context, R.string.setting_etc,
                "", false, null, -1, true));
        dataList.add(Utility.buildListItem(context, R.string.setting_version,
                "", true, VersionActivity.class, -1, false));

        // 計測結果の変更画面を表示する
        boolean isDebuggable = Utility.isDebuggable(this);
        boolean isFunctionModeHidden = Utility.isFunctionModeHidden(this);
        ReleaseType releaseType = AppVersion.getInstance().getReleaseType();
        RegionCode region = AppVersion.getInstance().getRegion();
        // The result-change row appears in debuggable builds, or in a MAKER_CLIENT_RELEASE build
        // whose region is YG.
        if (isDebuggable || (releaseType == ReleaseType.MAKER_CLIENT_RELEASE && region ==
                RegionCode.YG)) {
            dataList.add(Utility.buildListItem(context, R.string.measure_result_selection,
                    "", true, MeasureResultChangeActivity.class, -1, false));
        }

        // 非公開機能(音階テスト機能：開発用)
        if(isFunctionModeHidden) {
            // These rows are shown while the hidden function mode is on; StaffRollView reads that
            // same setting for its end-of-roll toggle.
            dataList.add(Utility.buildListItem(context, R.string.tone_selection,
                    "", true, ToneTestActiviety.class, -1, false));
            dataList.add(Utility.buildListItem(context, R.string.parameter_activity_title,
                    "", true, ParameterActivity.class, -1, false));
        }

        if (isDebuggable) {
	        // The data format row is added only when the first element of the app's version
	        // numbers is 0.
	        int[] versions = AppVersion.getInstance().getVersionNumbers();
	        dataList.add(Utility.buildListItem(context, R.string.setting_dev, "", false, null, -1, true));
            dataList.add(Utility.buildListItem(context, R.string.attach_direction_title,
                    "", true, AttachDirectionActivity.class, -1, false));
            dataList.add(Utility.buildListItem(context, R.string.db_watcher_title,
                    "", true, DbWatcherActivity.class, -1, false));
            // センサー感度設定 デバッグ版のみ
            dataList.add(Utility.buildListItem(context, R.string.sensor_sensitivity_activity_title,
                    "", true, SensorSensitivityActivity.class, -1, false));
            // データフォーマット切替機能
	        if(versions[0] == 0){
	        	// -1 is the unset default, and in that case the mode SensorController currently
	        	// reports is shown. The value indexes dataformat_types, so it must lie inside that
	        	// array.
	        	int selectedDataformat = Integer.valueOf(Utility.loadPreference(getApplicationContext(), "selectedDataformat", "-1"));
	            if (selectedDataformat == -1) {
	        		 selectedDataformat = SensorController.getMode();
	        	}
            	String[] strarr = getResources().getStringArray(R.array.dataformat_types);
            	dataList.add(Utility.buildListItem(context, R.string.dataformat_selection,
            			strarr[selectedDataformat], false, DataFormatChangeActivity.class, -1, false));
	        }
        }

		// The keys title, subtitle and singleline from each item map are bound, in that order, to
		// setting_text1, setting_text2 and settingListItemSeparator.
		SettingListAdapter adapter = new SettingListAdapter(this,
                dataList, R.layout.setting_list_item, new String[]{"title", "subtitle", "singleline"},
                new int[]{R.id.setting_text1, R.id.setting_text2, R.id.settingListItemSeparator});
		setting_listview.setAdapter(adapter);
		// Position and offset are both 0 after onResume, so this shows the rebuilt list from its
		// top.
		setting_listview.setSelectionFromTop(savedListPosition, savedListOffset);
	}
}
