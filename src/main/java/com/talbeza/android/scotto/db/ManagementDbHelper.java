/*
 * Defines the single userstb table of the userdata database at version 1, building its create
 * statement once from the column list. onCreate runs that statement and onUpgrade only logs, so
 * editing the columns here leaves tables already on a device unchanged.
 */
package com.talbeza.android.scotto.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;

public class ManagementDbHelper extends SQLiteOpenHelper {
	
	private static final String tag= ManagementDbHelper.class.getSimpleName();

	/**
	 * The defaults for lastSyncTime, stance (20) and stimp (8.0) let a row be inserted without
	 * those values, and are what getColumn later returns for them.
	 */
	private static final String[] columns = {   "_id integer primary key autoincrement", 
    	"uuid text not null",
    	"userID text not null",
    	"password text not null",
    	"name text not null",
    	"gender integer not null",
    	"height real not null default 180.0",
    	"isLogin integer not null",
    	"lastSyncTime text not null default 19000101000000",
		"stance integer not null default 20",
		"stimp real not null default 8.0"};

    private static final String createSql =
    	"create table userstb(" + Utility.joinArray(columns, ",") + ");";

	public ManagementDbHelper(Context context) {
		super(context, "userdata", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("ManagementDBOpenHelper","onCreate");
		try{
			db.execSQL(createSql);
		}catch(SQLException e){
			ErrorReporter.getInstance().registerLog(tag, e.toString());
			Log.e(tag, "Database Creation Error", e);
			// Because the error is caught and onCreate returns normally, the open completes and
			// records version 1, so onCreate is not run again for this file.
			return;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			if(oldVersion <= newVersion){
				Log.i(tag, "Database Version Up Successful! Version Number " + 
						oldVersion + " To " + newVersion);
			}else{
				Log.i(tag, "Database Version Down Successful! Version Number " + 
						oldVersion + " To " + newVersion);
			}
		}catch(SQLException e){
			ErrorReporter.getInstance().registerLog(tag, e.toString());
			Log.e(tag, "Database Upgrade Error", e);
			return;
		}
	}

}
