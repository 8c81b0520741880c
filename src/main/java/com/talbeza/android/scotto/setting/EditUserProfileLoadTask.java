/*
 * Fetches the account profile into its own ContentValues and publishes it to the activity only on
 * OK. It then fills the gender, handedness, nickname and age controls, builds the country and
 * region spinners, and caches the nickname locally. Under the traditional-Chinese locale it
 * reverses the country and region mapping applied by EditUserProfileSaveTask before the spinners
 * are built. selectedCountry is set before the country listener is attached, so the listener's
 * first callback for the preselected country is skipped. On failure a network-error dialog is
 * shown instead.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.FinishActivityTask;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.db.ManagementDatabase;

import java.util.Locale;

class EditUserProfileLoadTask extends FinishActivityTask {
	
	final EditUserProfileActivity activity;
	
	/**
	 * Filled on the worker side in doRequest and handed to activity.values only after an OK
	 * result.
	 */
	private ContentValues values;
	
	EditUserProfileLoadTask(final EditUserProfileActivity activity, final Context context) {
		super(activity, context);
		this.activity = activity;
	}
	
	@Override
	protected AccountResult doRequest(Void... params) {
		values = new ContentValues();
		return getClient().fetchProfile(values);
	}

	@Override
	protected void onResult(AccountResult result) {
		super.onResult(result);
		if (AccountResult.OK == result){
			activity.values = values;
			// ユーザプロフィールの表示
			activity.genderSpinner.setSelection(activity.values.getAsBoolean("isMale").booleanValue() ? 1 : 2);
			activity.handednessSpinner.setSelection(activity.values.getAsBoolean("isRighty").booleanValue() ? 1 : 2);
			activity.nicknameEdit.setText(activity.values.getAsString("nickname"));
			// The age value is used directly as the spinner position; unboxing throws if the key
			// is missing.
			activity.generationSpinner.setSelection(activity.values.getAsInteger("age"));

			int country = activity.values.getAsInteger("country");
			int region = activity.values.getAsInteger("region");

			if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
				// Example: a stored country 156 with region 32 becomes country 158, plus the
				// region kept under tempTaiwanRegion. If nothing was saved there, the default "-1"
				// is put.
				if (country == 156 && region == 32) {
					//保存している台湾地域コードをクラウドに登録したコードに変換してActivityに渡す
					country = 158;
					activity.values.put("country", Integer.valueOf(country));

					String savedRegion = Utility.loadPreference(activity.getApplicationContext(), "tempTaiwanRegion", "-1");
					activity.values.put("region", Integer.valueOf(Integer.parseInt(savedRegion)));
				}
			}

			Utility.setupRegionSpinners(activity, activity.countrySpinner, activity.countryCodes,
					activity.countryList, activity.countryIdList, activity.regionSpinner, activity.regionCodes,
					activity.regionList, activity.regionIdList, activity.values);

			// Index of the loaded country among the spinner's id strings, or -1 if absent; the
			// region listener compares this with the selected position.
			activity.selectedCountry = activity.countryIdList.indexOf(String.valueOf(activity.values.getAsInteger("country")));

			activity.countrySpinner.setOnItemSelectedListener(new UserProfileRegionSelectListener(this));

			// 管理情報のニックネームも更新しておく
			final String nickname = activity.values.getAsString("nickname");
			ManagementDatabase mDB = new ManagementDatabase(activity);
			// A false return only raises a short warning toast; the loaded profile still shows.
			boolean setResult = mDB.setName(nickname);
			if (!setResult) {
				activity.showToast(activity, R.string.setting_toast_message_write_sd_failed, Toast.LENGTH_SHORT);
			}

		}else{
			//エラーダイアログを表示する
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(activity);
			builder.setIcon(0);
			builder.setMessage(R.string.common_network_disable);
			builder.setPositiveButton(R.string.common_button_label_ok, null);
			activity.dialog = builder.show();
			activity.dialog.setOnDismissListener(activity.dismissListener);
		}
	}

}
