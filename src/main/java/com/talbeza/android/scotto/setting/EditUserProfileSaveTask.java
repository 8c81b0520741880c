/*
 * Sends the nickname, gender, handedness, age bracket, country and region from the edit screen to
 * the account API. On OK it mirrors the nickname, gender and handedness into local storage and the
 * measurement settings before closing. Country and region are taken from the id lists at the
 * spinners' positions as strings and parsed to int.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;
import com.talbeza.android.scotto.db.ManagementDatabase;

import java.util.Locale;

class EditUserProfileSaveTask extends NetworkTask {
	
	final EditUserProfileActivity activity;
	
	EditUserProfileSaveTask(final EditUserProfileActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected AccountResult doRequest(Void... params) {
		// The id lists run parallel to the spinner entries. After a country change the region ids
		// start with "-1", so leaving the region unselected sends -1.
		String country = activity.countryIdList.get(activity.countrySpinner.getSelectedItemPosition());
		String region = activity.regionIdList.get(activity.regionSpinner.getSelectedItemPosition());

		if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			// The region saved here is what EditUserProfileLoadTask reads back, together with
			// 156/32, to restore country 158 for display.
			if (country.equals("158")) {
				//台湾の地域コードをローカルに保存し、国コード156・地域コード32として登録する
				Utility.savePreference(activity.getApplicationContext(), "tempTaiwanRegion", region);
				String taipei = "32";
				region = taipei;
				country = "156";
			}
		}
		return getClient().updateUserProfile(
				activity.nicknameEdit.getText().toString(),
				activity.genderSpinner.getSelectedItemPosition() == 1, activity.handednessSpinner.getSelectedItemPosition() == 1,
				activity.generationSpinner.getSelectedItemPosition(),
				Integer.parseInt(country), Integer.parseInt(region));
	}

	@Override
	protected void onAborted() {
		activity.setEnableViews(true);
	}

	@Override
	protected void onResult(AccountResult result) {
		super.onResult(result);
		activity.showToast(activity, getErrorMessage(result), Toast.LENGTH_LONG);
		if (AccountResult.OK == result) {
			final String nickname = activity.nicknameEdit.getText().toString();
			ManagementDatabase mDB = new ManagementDatabase(activity);
			// 管理情報のニックネームも更新しておく
			boolean setResult = mDB.setName(nickname);
			if (!setResult) {
				activity.showToast(activity, R.string.setting_toast_message_write_sd_failed, Toast.LENGTH_SHORT);
			}

			// 男女フラグ
			boolean isMan = activity.genderSpinner.getSelectedItemPosition() == 1;
			// Local flags are written only after the server accepted the change, so they follow
			// the server copy.
			Utility.setMale(activity.getApplicationContext(), isMan);

			// 右左利き設定を保存
			boolean isRightHand = activity.handednessSpinner.getSelectedItemPosition() == 1;
			Utility.setRighty(activity.getApplicationContext(), isRightHand);
			// Updates the measurement module's handedness in memory as well as the stored
			// preference.
			Measurement.setRightHanded(isRightHand);

			activity.finish();
		}
		activity.setEnableViews(true);
	}

	@Override
	public int getErrorMessage(AccountResult result) {
		if (result != null) {
			switch (result) {
			case OK:
				return R.string.edit_user_profile_ok;
			}
		}
		return super.getErrorMessage(result);
	}

}
