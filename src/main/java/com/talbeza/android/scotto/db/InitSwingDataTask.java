/*
 * Background task started by SwingDataDBUtility.startInit: it opens and closes the owner's
 * database once so that any setup the helper does on open runs first. It then imports preset data
 * into the owner's table when a logged-in account exists or the table is "sampledata", and always
 * returns null.
 */
package com.talbeza.android.scotto.db;

import android.os.AsyncTask;
import android.util.Log;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;

//プリセットデータをインポートする
//サンプルデータ以外でログイン済みアカウントが存在しない場合、インポートはしない
class InitSwingDataTask extends AsyncTask<Void, Void, Boolean> {
	final SwingDataDBUtility owner;
	
	InitSwingDataTask(final SwingDataDBUtility owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		Log.d(SwingDataDBUtility.TAG, "initSwingDataTable() : " + owner.tableName);
		//初期化のためDBへのアクセスを行う
		SwingDataDbHelper helper = new SwingDataDbHelper(this.owner.context, this.owner.tableName);
		helper.getReadableDatabase().close();
		
		LoginAccount account = new LoginAccount(this.owner.context);
		if (account.getLoginRowId() != -1 || "sampledata".equals(this.owner.tableName)) {
			//プリセットデータのインポート
			Utility.importPresetData(this.owner.context, this.owner.tableName);
		} 
		return null;
	}
}
