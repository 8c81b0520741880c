/*
 * Tracks which userstb row in the management database is the logged-in account, and caches that
 * row's id, uuid, user ID and password in static fields shared by every LoginAccount instance. The
 * static methods write the isLogin flag: saveLogin inserts or updates a user and flags it, and
 * markLoggedIn flags a row by uuid. logout clears the flag and deleteAllAccounts deletes the row;
 * both also reset the search filter and stash and blank the cache. The getters reload from the
 * database whenever the cached row id is negative, so a read after logout runs a fresh query
 * instead of returning old values.
 */
package com.talbeza.android.scotto.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class LoginAccount {

    /**
     * Set by the constructor and read by loadLogin and listAccounts; the static methods take their
     * own Context instead.
     */
    private static Context appContext = null;
    /**
     * -1 means nothing is cached; the getters check only this field to decide whether to reload.
     */
    private static int loginRowId = -1;
    private static String loginUuid = null;
    private static String loginUserId = null;
    private static String loginPassword = null;

    public LoginAccount(Context context) {
        appContext = context.getApplicationContext();
        loadLogin();
    }

    // ログアウト処理する。ログインユーザーのレコードのisLoginをfalseに更新
    public static void logout(Context context) {
        ContentValues values = new ContentValues();
        values.put("isLogin", 0);
        // 保持しているDBより更新
        ManagementDatabase manageDb = new ManagementDatabase(context);
        // Clears the flag on every row that currently has it, not only on the cached user's row.
        manageDb.update("userstb", values, "isLogin = ?", new String[] {
                String.valueOf(1)
        });

        // 以下フィルタ設定、検索結果のクリアにつき、初期化
        FilterState filtCond = FilterState.getInstance();
        filtCond.reset();
        Utility.clearStashSearch(context);

        // DBID,UUID,ログインIDパスワード共、初期化（-1, null）
        loginRowId = -1;
        loginUuid = null;
        loginUserId = null;
        loginPassword = null;
    }

    // ログインユーザーのレコードのisLoginをtrueに更新
    public static void markLoggedIn(Context context, String uuid) {
        ContentValues values = new ContentValues();
        values.put("isLogin", 1);
        // 保持しているDBより更新
        ManagementDatabase manageDb = new ManagementDatabase(context);
        // Other rows keep their isLogin value, and the static cache is not touched, so values
        // already loaded stay in place.
        manageDb.update("userstb", values, "uuid = ?", new String[] {
                uuid
        });
    }

    // 登録ユーザーとログイン状態をDBに反映
    public static void saveLogin(Context context, String userID, String password, String uuid) {
        // DBにレコード新規追加用パラメータ
        ContentValues values = new ContentValues();
        // ログイン状態
        values.put("isLogin", 1);
        // UUID
        values.put("uuid", uuid);
        ManagementDatabase database = new ManagementDatabase(context);
        Cursor cursor = null;

        // ManagementDBよりユーザー情報を取得し、ユーザーIDとUUIDが合致するユーザーが存在するかを調べる
        cursor = database.query("userstb", new String[] {
                "_id", "uuid", "userID", "name"
        }, "userID = ? and uuid = ?", new String[] {
                userID, uuid
        }, null, null, null, null);

        // Only the row count is needed, so the cursor is closed before branching: zero matches
        // inserts a new row, and any match rewrites only isLogin and uuid.
        int rows = cursor.getCount();
        database.closeCursor(cursor);
        if (rows == 0) {
            // 合致するユーザーが存在しないのであれば新規に登録する。
            // DBに初期パラメータ値挿入
            String syncTime = DateFormatUtil.format("yyyyMMddHHmmss", new Date());
            // The password is stored as given. The new row also gets an empty name, gender 0,
            // height 180.0, and the current time formatted yyyyMMddHHmmss as lastSyncTime.
            values.put("userID", userID);
            values.put("password", password);
            values.put("name", "");
            values.put("gender", 0);
            values.put("lastSyncTime", syncTime);
            values.put("height", 180.0);

            database.insert("userstb", values);
        } else {
            // 合致するユーザーが存在するのであれば更新する。
            database.update("userstb", values, "userID = ? and uuid = ?", new String[] {
                    userID, uuid
            });
        }
    }

    public static void deleteAllAccounts(Context context) {
        ManagementDatabase manageDb = new ManagementDatabase(context);
        // Row removal is left to ManagementDatabase.deleteLoggedInUser; the remaining steps repeat
        // logout's reset of filter, stash and cache.
        manageDb.deleteLoggedInUser();
        // 以下、filtCond、今回検索結果の初期化・クリア
        FilterState filtCond = FilterState.getInstance();
        filtCond.reset();
        Utility.clearStashSearch(context);

        loginRowId = -1;
        loginUuid = null;
        loginUserId = null;
        loginPassword = null;
    }

    // DBからログインユーザーを取得し、その情報を変数にセットする
    private void loadLogin() {
        // Blanking first means that if no row has isLogin = 1, the getters return -1 and nulls.
        loginRowId = -1;
        loginUuid = null;
        loginUserId = null;
        loginPassword = null;

        // ManagementDBよりisLoginがtrueのユーザー情報を取得し、変数に格納する
        Cursor cursor = null;
        ManagementDatabase manageDb = new ManagementDatabase(appContext);
        cursor = manageDb.query("userstb", new String[] {
                "_id", "uuid", "userID", "password"
        }, "isLogin = ?", new String[] {
                String.valueOf(1)
        }, null, null, null, null);
        // If several rows are flagged, the loop leaves the last one it read in the cache.
        while (cursor != null && cursor.moveToNext()) {
            loginRowId = cursor.getInt(cursor.getColumnIndex("_id"));
            loginUuid = cursor.getString(cursor.getColumnIndex("uuid"));
            loginUserId = cursor.getString(cursor.getColumnIndex("userID"));
            loginPassword = cursor.getString(cursor.getColumnIndex("password"));
        }
        manageDb.closeCursor(cursor);
    }

    /**
     * A negative id triggers loadLogin on every call, so while nobody is logged in, each getter
     * call runs a query.
     */
    public int getLoginRowId() {
        if (loginRowId < 0) {
            loadLogin();
        }
        return loginRowId;
    }

    public String getLoginUuid() {
        if (loginRowId < 0) {
            loadLogin();
        }
        return loginUuid;
    }

    public String getLoginUserId() {
        if (loginRowId < 0) {
            loadLogin();
        }
        return loginUserId;
    }

    public String getLoginPassword() {
        if (loginRowId < 0) {
            loadLogin();
        }
        return loginPassword;
    }

    /**
     * Returns one AccountEntry for every userstb row, logged in or not, collected in a Vector; a
     * null cursor gives an empty list.
     */
    public List listAccounts() {
        Cursor cursor = null;
        ManagementDatabase manageDb = new ManagementDatabase(appContext);
        cursor = manageDb.query("userstb", new String[] {
                "_id", "uuid", "userID", "name"
        }, null, null, null, null, null, null);

        List list = new Vector();

        if (cursor != null) {
            Log.d("LoginAccount", "rows: " + cursor.getCount());
        }

        while (cursor != null && cursor.moveToNext()) {
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            String userId = cursor.getString(cursor.getColumnIndex("userID"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            AccountEntry entry = new AccountEntry(this);
            entry.id = rowId;
            entry.userId = userId;
            entry.uuid = uuid;
            entry.name = name;

            list.add(entry);
        }

        manageDb.closeCursor(cursor);

        return list;
    }
}
