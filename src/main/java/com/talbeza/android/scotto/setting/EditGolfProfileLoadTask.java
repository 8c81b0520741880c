/*
 * Fetches the account profile into a fresh ContentValues stored on the activity. On OK it sets the
 * three golf spinners from that data and copies the nickname into the local management database.
 * On any other result it shows a network-error dialog whose dismissal runs the activity's
 * dismissListener. doRequest and onResult share activity.values, so the fetch must fill it before
 * onResult reads it.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.talbeza.android.scotto.FinishActivityTask;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.db.ManagementDatabase;

class EditGolfProfileLoadTask extends FinishActivityTask {
	
	final EditGolfProfileActivity activity;
	
	EditGolfProfileLoadTask(final EditGolfProfileActivity activity, final Context context) {
		super(activity, context);
		this.activity = activity;
	}
	
	@Override
	protected AccountResult doRequest(Void... params) {
		activity.values = new ContentValues();
		return getClient().fetchProfile(activity.values);
	}

	@Override
	protected void onResult(AccountResult result) {
		super.onResult(result);
		if (AccountResult.OK == result){
			// ゴルフプロフィールの表示
			activity.roundPerYearSpinner.setSelection(activity.values.getAsInteger("round").intValue());
			activity.scoreSpinner.setSelection(activity.values.getAsInteger("score").intValue());
			activity.experienceSpinner.setSelection(activity.values.getAsInteger("experience").intValue());

			// 管理情報のニックネームも更新しておく
			final String nickname = activity.values.getAsString("nickname");
			ManagementDatabase mDB = new ManagementDatabase(activity);
			// A false return only raises a short warning toast; the profile shown on screen is
			// unaffected.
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
			// The listener is set after show(), so closing the dialog by OK or back then runs the
			// activity's dismissListener.
			activity.dialog.setOnDismissListener(activity.dismissListener);
		}
	}

}
