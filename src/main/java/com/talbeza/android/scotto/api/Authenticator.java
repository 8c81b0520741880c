/*
 * Logs a user in, going online through SyncManager when the network is connected and otherwise
 * matching the credentials against rows of the local userstb table. When online authentication
 * succeeds and isSaveDB is false, login restores swing data, imports presets, writes the user row,
 * then fetches the profile into the local user table; any failed step turns the result into a
 * failure code. Offline success restores swing data and marks the account logged in when no login
 * row exists. The private helpers read the loginId and password fields that login sets, so login
 * must set them before any helper runs.
 */
package com.talbeza.android.scotto.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.ManagementDbHelper;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

public class Authenticator {

	private Context context;
	private SyncManager apiClient = null;
	private String loginId; // ユーザ Email
	private String password;
	private String uuid; // ユーザID
	
	/**
	 * Set only when the login call returns neither OK nor AUTH_ERROR.
	 */
	private String errorMessage; // WebAPI アクセスの失敗理由

	public Authenticator(Context context) {
		this.context = context;
		this.apiClient = new SyncManager(this.context);
	}
	
	/**
	 *   Webサーバーに認証します。
	 *   
	 * @return 認証結果コード
	 */
	private ServerResultCode authenticateOnline() {

		// Stays RESULT_NG for any AccountResult other than OK and AUTH_ERROR, alongside the
		// network-server-error message.
		ServerResultCode retCode = ServerResultCode.RESULT_NG;
		
		// ユーザー認証
		AccountResult result = this.apiClient.login(loginId, password);
		switch (result) {
		case OK:
			// The uuid is the login id with a fixed underscore suffix, and it becomes the key for
			// userstb lookups and swing-data restore in login.
			this.uuid = this.loginId + "______________________________";
			retCode = ServerResultCode.RESULT_OK;
			break;
		case AUTH_ERROR:
			retCode = ServerResultCode.RESULT_USER_ERROR;
			break;
		default:
			this.errorMessage = context.getString(R.string.common_network_server_error);
			break;
		}

		return retCode;
	}

	/**
	 *  ローカル端末のユーザ情報ログインレコードを更新します。 存在しない場合は新規作成します。
	 * 
	 * @param String uuid ユーザID
	 * @return True:登録成功， False:登録失敗
	 */
	private boolean saveUserRecord(String uuid) {
		ManagementDatabase managementDB = new ManagementDatabase(context);
		int userId = -1;

		Cursor cursor = managementDB.query("userstb", new String[] { "_id" }, "uuid = ?", new String[] { uuid }, null,
				null, null, null);

		// A null or empty cursor leaves userId at -1, which selects the insert branch below.
		if (cursor != null && cursor.moveToNext()) {
			userId = cursor.getInt(cursor.getColumnIndex("_id"));
		}

		managementDB.closeCursor(cursor);

		ContentValues cv = new ContentValues();
		// Offline login decodes these columns with decryptFromBase64 and compares them to the
		// typed credentials, so the encoding here and the decoding there must stay paired.
		String encodeUserId = Utility.encryptToBase64(loginId);
		String encodePass = Utility.encryptToBase64(password);
		cv.put("userID", encodeUserId);
		cv.put("password", encodePass);
		cv.put("isLogin", 1);
		// An existing row only gets new credentials and the login flag, keeping its name, gender
		// and height; a new row also gets the uuid and defaults of empty name, gender 0 and height
		// 180.0.
		if (userId != -1) {
			managementDB.update("userstb", cv, "_id = ?", new String[] { String.valueOf(userId) });
		} else {
			cv.put("uuid", uuid);
			cv.put("name", "");
			cv.put("gender", 0);
			cv.put("height", 180.0);
			managementDB.insert("userstb", cv);
		}

		return true;

	}

	/**
	 *   SQLiteで保存された認証情報を使ってオフライン認証を行います。
	 *    
	 * @return True: 認証成功　， False: 認証失敗
	 */
	private boolean authenticateOffline() {
		// Cleared so that a non-null uuid after the loop means a row matched.
		this.uuid = null;
		ManagementDbHelper dbHelper = new ManagementDbHelper(this.context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("userstb", new String[] { "_id", "uuid", "userID", "password" }, null, null,
				null, null, null);
		// Scans every row and stops at the first whose decoded userID and password both equal the
		// given ones; rows that decode to null are skipped with a warning.
		while (cursor.moveToNext()) {
			String getUserID = Utility.decryptFromBase64(cursor.getString(cursor.getColumnIndex("userID")));
			String getPassword = Utility.decryptFromBase64(cursor.getString(cursor.getColumnIndex("password")));
			if (getUserID == null || getPassword == null) {
				Log.w("Authentication", "authOffline(): userID or password is empty.");
				continue;
			}
			if (getUserID.equals(this.loginId) && getPassword.equals(this.password)) {
				this.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				break;
			}
		}
		cursor.close();
		db.close();
		if (this.uuid != null) {
			// オフラインログイン時にはログイン情報を書き込む
			LoginAccount account = new LoginAccount(context);
			long loginId = account.getLoginRowId();
			// Writes a login record only when getLoginRowId reports -1, so an existing login row
			// is left as it is.
			if (-1 == loginId) {
				LoginAccount.markLoggedIn(context, this.uuid);
			}
			return true;
		}
		return false;
	}

	/**
	 * ログイン中のアカウントがない場合、指定のユーザIDでログインします。
	 * @return登録状況
	 */
	public ServerResultCode loginWithUuid(String uuid) {
		ServerResultCode retCode = ServerResultCode.RESULT_NG;
		// Needs a non-null uuid and no current login row; otherwise it returns RESULT_OFFLINE
		// without changing any state.
		if (uuid != null && -1 == new LoginAccount(context).getLoginRowId()) {
			this.uuid = uuid;
			LoginAccount.markLoggedIn(context, this.uuid);
			String data = Utility.restoreSwingData(this.context, uuid);
			if (data != null) {
				SwingDataDBUtility dbutil = new SwingDataDBUtility(context);
				dbutil.updateDbVersion(data);
			}
			Utility.importPresetData(this.context, "swingdata");
			retCode = ServerResultCode.RESULT_OK;
		} else {
			retCode = ServerResultCode.RESULT_OFFLINE;
		}
		return retCode;
	}

	/**
	 *   認証します。
	 *   
	 * @param String loginId ユーザID(メールアドレス)
	 * @param String password パスワード
	 * @param Boolean isSaveDB True の場合、認証のみ行いローカルへの復元・保存は行わない
	 * @return 認証結果コード
	 */
	public ServerResultCode login(String loginId, String password, Boolean isSaveDB) {
		ServerResultCode retCode = ServerResultCode.RESULT_NG;
		
		this.loginId = loginId;
		this.password = password;
		
        // Connectivity alone picks the path, so a failed online attempt does not fall back to
        // offline matching.
        if (Utility.isNetworkConnected(this.context)) {
        	retCode = authenticateOnline();	
			// With isSaveDB true, a successful authentication returns RESULT_OK with no restore,
			// save or profile fetch.
			if (retCode == ServerResultCode.RESULT_OK && !isSaveDB) {
	        		// スイング登録データを復元
	        		String data = Utility.restoreSwingData(this.context, this.uuid);
	        		if (data != null) {
	        		    SwingDataDBUtility dbutil = new SwingDataDBUtility(context);
	        		    dbutil.updateDbVersion(data);
	        		}
	        		Utility.importPresetData(this.context, "swingdata");
	    			if (saveUserRecord(this.uuid)) {
	    				retCode = ServerResultCode.RESULT_OK;
	    			} else {
	    				retCode = ServerResultCode.RESULT_WRITETABLE_FAILED;
	    			}
	    			
	    			// サーバーから自分の情報を取得
					ContentValues cv = new ContentValues();
					if (retCode == ServerResultCode.RESULT_OK) {
						AccountResult result = this.apiClient.fetchProfile(cv);
						if (AccountResult.OK != result) {
							retCode = ServerResultCode.RESULT_SERVER_ERROR;
						}
					}
					if (retCode == ServerResultCode.RESULT_OK) {
						// ローカルのUserTableに反映
						ManagementDatabase mngDb = new ManagementDatabase(this.context);
						boolean nicknameSuccess = mngDb.setName(cv.getAsString("nickname"));
						// Needs fetchProfile to have stored a convertible isMale value, because
						// the Boolean is unboxed here.
						boolean genderSuccess = mngDb.setGender(cv.getAsBoolean("isMale").booleanValue());
						if (nicknameSuccess && genderSuccess) {
							retCode = ServerResultCode.RESULT_OK;
						} else {
							retCode = ServerResultCode.RESULT_WRITETABLE_FAILED;
						}
					}

					
			}
        } else {
        	// Unlike the online path, offline success neither imports presets nor refreshes the
        	// profile.
        	if (authenticateOffline()) {
        		String data = Utility.restoreSwingData(this.context, this.uuid);
    		if (data != null) {
    		    SwingDataDBUtility dbutil = new SwingDataDBUtility(context);
    		    dbutil.updateDbVersion(data);
    		}
            retCode = ServerResultCode.RESULT_OK;
        	} else {
        		// RESULT_OFFLINE here means no stored credentials matched while disconnected.
        		retCode = ServerResultCode.RESULT_OFFLINE;
        	}
        }

        return retCode;
	}
	
	/**
	 *   処理中の非同期処理をキャンセルします。
	 */
	public void close() {
		// Cancels whatever the client still has running, so a pending login request is abandoned.
		if (apiClient != null) {
			apiClient.cancel();
		}
	}
}
