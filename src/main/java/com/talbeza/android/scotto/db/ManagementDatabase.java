/*
 * Reads and writes the userstb table of the userdata database; the typed getters and setters act
 * on rows whose isLogin is 1 and store values as strings. update, insert and deleteLoggedInUser
 * each open and close their own writable handle. query keeps its handle in the shared database
 * field, so every query call must be followed by closeCursor.
 */
package com.talbeza.android.scotto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;

public class ManagementDatabase{
    
    static final String tag = ManagementDatabase.class.getSimpleName();
    protected Context context;
	protected SQLiteDatabase database;
	
	public ManagementDatabase(Context context){
		this.context = context;
	}
	

	/**
	 * Updates rows of the management database; returns 0 on an SQL error.
	 */
	public int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
	    
	    // Each call opens its own writable handle and closes it in finally, even when the update
	    // throws.
	    SQLiteDatabase db = new ManagementDbHelper(context).getWritableDatabase();
	    try{
	        return db.update(table , values, whereClause, whereArgs);
	    }catch(SQLException e){
	        Log.e(tag,"login: ", e);
	        // Zero is also the count for a where clause that matched no rows, so callers cannot
	        // tell that case apart from an SQL error.
	        return 0;
	    } finally {
            db.close();
        }
	     
	 }

  public long insert(String table, ContentValues values) {
    SQLiteDatabase db = new ManagementDbHelper(context).getWritableDatabase();
    long rowIdOrNegativeValue;
    try{
        rowIdOrNegativeValue = db.insert(table, null, values);
    }catch(SQLException e){
        Log.e(tag,"insert: ", e);
        // SQLiteDatabase.insert itself returns -1 on failure, so any negative value means no row
        // was inserted.
        rowIdOrNegativeValue = -11;
    } finally {
        db.close();
    }
    Log.d(tag,"insert() rowid = "+rowIdOrNegativeValue);
    return rowIdOrNegativeValue;
   
  }
	
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
	    Cursor cs = null;
	    try{
		     // The handle is kept in a field, not a local, because the returned cursor reads
		     // through it; closeCursor closes it later.
		     database = new ManagementDbHelper(context).getReadableDatabase();
		     cs = database.query(table , 
		            columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	    }catch(Exception e){
	    	ErrorReporter.getInstance().registerLog(tag, e.toString());
	        Log.e(tag,"getCursor: ", e);
	    }
	   return cs;
	}
	
	public void initManagementTable() {
	   (new TableInitTask(this)).execute();
	}

	public void closeCursor(Cursor cursor) {
		if(cursor != null){
			cursor.close();
		}
		database.close();
	}
	
	public void setLastSyncTime(String dateTime) {
		setLoggedInField("lastSyncTime", dateTime);
	}

	
	public boolean setStimp(double stimp) {
		return setLoggedInField("stimp", String.valueOf(stimp));
	}

	public boolean setStance(int stance) {
		return setLoggedInField("stance", String.valueOf(stance));
	}


	
	 public boolean setLoggedInField(String column, String value) {
	        ContentValues values = new ContentValues();
	        values.put(column, value);
	        // Matches every row with isLogin 1, and reports true when at least one row changed. A
	        // failed update returns 0, so it reads as false.
	        return this.update("userstb", values, "isLogin=?", new String[]{String.valueOf(1)}) > 0;
	    }

    public boolean setGender(boolean isMale) {
        // isMale true is stored as 0 and false as 1, passed as a string into the integer gender
        // column.
        return setLoggedInField("gender", String.valueOf(isMale ? 0 : 1));
    }

	public String getLastSyncTime(){
		return getColumn("lastSyncTime");
	}


	public boolean setName(String name) {
        return setLoggedInField("name", name);
    }

    public String getName(){
        return getColumn("name");
    }


	public boolean setPassword(String password) {
        return setLoggedInField("password", password);
    }

    public String getPassword(){
        return getColumn("password");
    }


	public String getColumn(String column) {
		String value = "";
		Cursor cursor = query("userstb", 
				new String[]{ column }, 
				"isLogin=?", new String[]{String.valueOf(1)}, null, null, null, "1");
		if(cursor != null && cursor.moveToFirst()) {
			int col_index = cursor.getColumnIndex(column);
			value = cursor.getString(col_index);
		}
		closeCursor(cursor);
		// Returns the empty string when no row has isLogin 1 or the query returned no cursor.
		return value;
	}

	public void deleteLoggedInUser() {
		
		SQLiteDatabase db = new ManagementDbHelper(context).getWritableDatabase();
		db.delete("userstb", "isLogin=?", new String[]{ String.valueOf(1) });
		db.close();
	}

	public int getStance() {
		return Integer.parseInt(getColumn("stance"));
	}
	
	public double getStimp() {
		return Utility.parseDecimal(getColumn("stimp"));
	}
}
