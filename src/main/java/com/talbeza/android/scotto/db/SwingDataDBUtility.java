/*
 * Wraps the swing-data SQLite database, whose table name ("swingdata" or "sampledata") is chosen
 * at construction, with reads, inserts, updates, deletes and CSV import over swingtb, the club
 * tables and the device table mymotb. Read helpers go through queryTable, queryTableWithLimit or
 * rawQuery, which keep the opened database in the shared db field. closeCursor then closes both
 * the cursor and that database, so each query must be closed before the next one replaces the
 * field. Write helpers instead open their own writable database per call and close it in a finally
 * block. Rows with cloudState 2 are treated as marked for cloud deletion and are left out of the
 * record count and the oldest-record lookup.
 */
package com.talbeza.android.scotto.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.misc.CsvTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwingDataDBUtility {
    static final String TAG = SwingDataDBUtility.class.getSimpleName();
    /**
     * Maps the numeric column IDs taken by updateColumnValue and updateColumnInt to swingtb column
     * names; every ID from 0 to 45 has an entry, and any other ID makes getColumnName return null.
     */
    private static final Map COLUMN_NAMES = new HashMap();
    protected Context context;
    /**
     * Database opened by the most recent queryTable, queryTableWithLimit or rawQuery call;
     * closeCursor closes it, so it is only usable between a query and its closeCursor.
     */
    protected SQLiteDatabase db;
    /**
     * Either "sampledata" or "swingdata"; it is passed to every SwingDataDbHelper created here and
     * several methods branch on it.
     */
    protected String tableName;
    //クラブ名をキーとして表示用クラブ名をHashMapに格納して保持しておく
    private HashMap clubNames = new HashMap<>();

    //カラムIDとカラム名の対応
    static {
        COLUMN_NAMES.put(0, "swingId");
        COLUMN_NAMES.put(1, "swingDate");
        COLUMN_NAMES.put(2, "swingTime");
        COLUMN_NAMES.put(3, "refixTime");
        COLUMN_NAMES.put(5, "userName");
        COLUMN_NAMES.put(4, "uuid");
        COLUMN_NAMES.put(6, "clubTableId");
        COLUMN_NAMES.put(7, "deviceId");
        COLUMN_NAMES.put(8, "simpleJudge");
        COLUMN_NAMES.put(9, "swingSpeed");
        COLUMN_NAMES.put(10, "faceAngle");
        COLUMN_NAMES.put(11, "tempo");
        COLUMN_NAMES.put(12, "swingArcType");
        COLUMN_NAMES.put(13, "fileName");
        COLUMN_NAMES.put(14, "isPro");
        COLUMN_NAMES.put(15, "isNew");
        COLUMN_NAMES.put(16, "cloudState");
        COLUMN_NAMES.put(17, "isFavorite");
        COLUMN_NAMES.put(18, "impactType");
        COLUMN_NAMES.put(19, "memo");
        COLUMN_NAMES.put(20, "latitude");
        COLUMN_NAMES.put(21, "longtitude");
        COLUMN_NAMES.put(22, "accuracy");
        COLUMN_NAMES.put(23, "altitude");
        COLUMN_NAMES.put(24, "addressFaceAngle");
        COLUMN_NAMES.put(25, "impactLieAngle");
        COLUMN_NAMES.put(26, "addressLieAngle");
        COLUMN_NAMES.put(27, "impactLoftAngle");
        COLUMN_NAMES.put(28, "addressLoftAngle");
        COLUMN_NAMES.put(29, "wristSpeed");
        COLUMN_NAMES.put(30, "UDHeadDegree");
        COLUMN_NAMES.put(31, "LRHeadDegree");
        COLUMN_NAMES.put(32, "FRHeadDegree");
        COLUMN_NAMES.put(33, "headRoundSpeed");
        COLUMN_NAMES.put(34, "wristTurnCoeffecient");
        COLUMN_NAMES.put(35, "shotLine");
        COLUMN_NAMES.put(36, "swingClubName");
        COLUMN_NAMES.put(37, "swingClubBrand");
        COLUMN_NAMES.put(38, "swingClubModelNumber");
        COLUMN_NAMES.put(39, "swingClubSexType");
        COLUMN_NAMES.put(40, "swingClubType");
        COLUMN_NAMES.put(41, "swingClubSize");
        COLUMN_NAMES.put(42, "swingClubLength");
        COLUMN_NAMES.put(43, "swingClubLieAngle");
        COLUMN_NAMES.put(44, "swingClubLoftAngle");
        COLUMN_NAMES.put(45, "swingClubFaceAngle");
    }

    /**
     * Uses the regular swing data rather than the sample data.
     */
    public SwingDataDBUtility(Context context) {
        this(context, false);
    }

    /**
     * Builds the club name lookup by pairing the two resource arrays index by index, so
     * array_club_display_names must have at least as many entries as array_club_names. A name that
     * appears twice keeps the display name of its last occurrence.
     */
    public SwingDataDBUtility(Context context, boolean isSample) {
        this.context = context;
        if (isSample) {
            this.tableName = "sampledata";
        } else {
            this.tableName = "swingdata";
        }

        //クラブ名をキーとして表示用クラブ名をHashMapに格納して保持しておく
        clubNames = new HashMap<String, String>();
        Resources res = this.context.getResources();
        //クラブ名配列と表示用クラブ名配列を作成
        String[] names = res.getStringArray(R.array.array_club_names);
        String[] disp_names = res.getStringArray(R.array.array_club_display_names);
        //HashMapに格納
        int len = names.length;
        for (int i = 0; i < len; i++) {
            clubNames.put(names[i], disp_names[i]);
        }
    }

    /**
     * Chooses the header label. The sample table always gets the sample label. Otherwise a
     * non-empty userName on the record wins, a non-pro record without a name gets defaultLabel (or
     * the my_swing string when defaultLabel is empty), and a pro record without a name keeps the
     * pro label. For example, isPro 1 with an empty userName yields the pro label, while isPro 0
     * with an empty userName and defaultLabel "" yields the my_swing string.
     */
    public String getSwingHeaderLabel(Resources res, int recordId, String defaultLabel) {
        String label = "";
        if ("sampledata".equals(tableName)) {
            label = res.getString(R.string.swing_arc_detail_header_label_sample);
        } else {
            Cursor cursor = this.queryTable("swingtb", new String[]{"userName", "isPro"},
                    "_id = ?", new String[]{String.valueOf(recordId)}, null, null, null);
            String userName = null;
            boolean isPro = false;
            // With no matching row, userName stays null and isPro stays false, so the result falls
            // back to defaultLabel.
            while (cursor != null && cursor.moveToNext()) {
                userName = cursor.getString(cursor.getColumnIndex("userName"));
                isPro = cursor.getInt(cursor.getColumnIndex("isPro")) == 1;
            }
            this.closeCursor(cursor);

            label = res.getString(R.string.swing_arc_detail_header_label_pro);

            if (defaultLabel.length() == 0) {
                defaultLabel = res.getString(R.string.my_swing);
            }

            if (userName != null && userName.length() != 0) {
                label = userName;
            } else if (!isPro) {
                label = defaultLabel;
            }
        }

        return label;
    }

    /**
     * Returns the named column from the first swingtb row with this _id, or "" when no row matches
     * or the query returned null.
     */
    private String getStringColumn(int recordId, String key) {
        String value = "";
        Cursor cursor = this.queryTable("swingtb", new String[]{key},
                "_id = ?", new String[]{String.valueOf(recordId)}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex(key));
        }
        this.closeCursor(cursor);
        return value;
    }

    /**
     * Logs a warning and returns null for an ID missing from COLUMN_NAMES.
     */
    private String getColumnName(int column) {
        String id = (String) COLUMN_NAMES.get(column);
        if (id == null) {
            Log.w(TAG, "SwingDataDBUtility : getColumnString() invalid columnId.");
        }
        return id;
    }

    /**
     * A handedness of 0 means right-handed; any other value, a missing row or a failed query gives
     * false.
     */
    public boolean isRightHanded(int recordId) {
        Cursor cursor = null;
        boolean isRightHand = false;

        cursor = queryTable("swingtb", new String[]{"handedness"},
                "_id = ?", new String[]{String.valueOf(recordId)}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            isRightHand = (cursor.getInt(cursor.getColumnIndex("handedness")) == 0);
        }

        this.closeCursor(cursor);
        return isRightHand;
    }

    /**
     * Returns the oldest counted record's _id, swingDate and swingTime. When no record qualifies,
     * the ElderRecordTime carries -1 and two nulls.
     */
    public ElderRecordTime getElderRecordTime() {
        String swingDate = null;
        String swingTime = null;

        int recordId = -1;
        ElderRecordTime recordTime = null;
        Cursor cursor = null;

        cursor = queryElderCursor();
        if (cursor != null && cursor.moveToNext()) {
            //最古のレコードIDを取得
            recordId = cursor.getInt(cursor.getColumnIndex("_id"));
            //最古のレコードの年月を取得
            swingDate = cursor.getString(cursor.getColumnIndex("swingDate"));
            //最古のレコードの時間を取得
            swingTime = cursor.getString(cursor.getColumnIndex("swingTime"));
        }
        this.closeCursor(cursor);

        Log.d(TAG, "SwingDataDBUtility : getElderRecordTime() id = " + recordId);
        recordTime = new ElderRecordTime(recordId, swingDate, swingTime);
        return recordTime;
    }

    /**
     * Selects the non-pro row not marked for cloud deletion (cloudState 2) whose swingDate and
     * swingTime, concatenated, form the smallest string compared as text. The subquery repeats the
     * same filters, so the minimum is taken over the same rows the outer query can return. The
     * limit of 1 keeps a single row when several rows share that minimum.
     */
    private Cursor queryElderCursor() {
        return this.queryTableWithLimit("swingtb", new String[]{"_id", "swingDate", "swingTime"},
                "isPro = ? and not cloudState = ? and (swingDate || swingTime) = " +
                        "(select min(swingDate || swingTime) from swingtb where isPro = ? and not cloudState = ?)",
                new String[]{String.valueOf(0), String.valueOf(2), String.valueOf(0), String.valueOf(2)},
                null, null, null, "1");
    }

    /**
     * Counts the same rows the oldest-record lookup considers: non-pro with cloudState other than
     * 2. count(*) yields exactly one row, so moveToLast lands on it. It opens and closes its own
     * database and does not touch the db field.
     */
    public int getRecordNum() {
        SQLiteDatabase db;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        db = helper.getReadableDatabase();
        String sql = "select count(*) from swingtb where isPro = 0 and not cloudState = 2";
        int count = -1;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToLast();

        count = cursor.getInt(0);
        cursor.close();
        db.close();

        Log.d(TAG, "getRecordNum() count = " + count);
        return count;
    }

    /**
     * Counts rows whose cloudState is 0 or 1, so rows set to 2 for deletion are left out; it uses
     * its own database, like getRecordNum.
     */
    public int getCloudUnsyncCount() {
        int unsyncCount = -1;
        SQLiteDatabase db;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        db = helper.getReadableDatabase();
        String sql = "select count(*) from swingtb where cloudState in (0,1)";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToLast();

        unsyncCount = cursor.getInt(0);
        cursor.close();
        db.close();

        return unsyncCount;
    }

    /**
     * Maps the unsynced count to a level by exact match. 100 gives 1, 200 gives 2, 300 gives 3 and
     * 350 gives 4. Any count above 350 gives 5, and every other count, such as 150 or 349, gives
     * 0.
     */
    public int getUnsyncDataLevel() {
        int level = 0;
        int count = getCloudUnsyncCount();
        Log.d(TAG, "SwingDataDBUtility : getUnsyncDataNum() count = " + count);

        switch (count) {
            case 100:
                level = 1;
                break;
            case 200:
                level = 2;
                break;
            case 300:
                level = 3;
                break;
            case 350:
                level = 4;
                break;
            default:
                if (count > 350) {
                    level = 5;
                }
                break;
        }
        return level;
    }

    /**
     * Same lookup as getElderRecordTime but returns only the _id, or -1 when no record qualifies.
     */
    public int getElderRecordId() {
        int recordId = -1;
        Cursor cursor = null;

        cursor = queryElderCursor();
        if (cursor != null && cursor.moveToNext()) {
            //最古のレコードIDを取得
            recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        this.closeCursor(cursor);

        Log.d(TAG, "SwingDataDBUtility : getElderRecordId() id = " + recordId);
        return recordId;
    }

    /**
     * Defaults to 20 when the stored text is empty or no record matches. Any other text must parse
     * as an int, or Integer.parseInt throws NumberFormatException.
     */
    public int getStanceWidth(int recordId) {
        int value = -1;
        String strValue = getStringColumn(recordId, "stanceWidth");

        if (strValue.length() == 0) {
            //デフォルト値
            value = 20;
        } else {
            value = Integer.parseInt(strValue);
        }
        return value;
    }

    /**
     * Defaults to 10.0 when the stored text is empty or no record matches; any other text is
     * parsed by Utility.parseDecimal.
     */
    public double getWristTurnCoefficient(int recordId) {
        double value = 10.0;
        String strValue = getStringColumn(recordId, "wristTurnCoeffecient");

        if (strValue.length() == 0) {
            //値がない場合のデフォルト値
            value = 10.0;
        } else {
            value = Utility.parseDecimal(strValue);
        }
        return value;
    }

    /**
     * Goes through deleteRecord, so the database is also vacuumed after the row is removed.
     */
    public int deleteSwingRecord(int recordId) {
        return this.deleteRecord("swingtb", recordId);
    }

    /**
     * Returns the swingId text of the row with this _id, or null when none matches.
     */
    public String getSwingIdById(int id) {
        String swingId = null;
        Cursor cursor = this.queryTable("swingtb", new String[]{"swingId"},
                "_id = ?", new String[]{String.valueOf(id)}, null, null, "_id asc limit 1");
        while (cursor.moveToNext()) {
            swingId = cursor.getString(cursor.getColumnIndex("swingId"));
        }
        this.closeCursor(cursor);
        return swingId;
    }

    /**
     * Returns the _id of the last row, in ascending _id order, whose swingId matches, so the
     * largest _id wins when a swingId is stored more than once; 0 when none matches.
     */
    public int getRecordIdBySwingId(int swingId) {
        Cursor query = this.queryTable("swingtb", new String[]{"_id", "swingId", "uuid"},
                "swingID = ?", new String[]{String.valueOf(swingId)}, null, null, "_id asc");
        int recordId = 0;
        while (query.moveToNext()) {
            recordId = query.getInt(query.getColumnIndex("_id"));
        }
        this.closeCursor(query);
        return recordId;
    }

    /**
     * Removes the oldest counted record: the file named in its fileName column is deleted first,
     * then the row. When that record has no fileName, including when no record qualifies and the
     * ID is -1, nothing is deleted and false is returned. True means at least one row was removed.
     */
    public boolean deleteElderRecord() {
        boolean result = false;
        int recordId = getElderRecordId();
        String fileName = getFileName(recordId);
        if (fileName != null) {
            Utility.deleteFile(fileName);
            result = this.deleteSwingRecord(recordId) > 0;
        }
        return result;
    }

    /**
     * Null when no row matches or the stored fileName is null.
     */
    public String getFileName(int recordId) {
        String fileName = null;
        Cursor cursor = this.queryTable("swingtb", new String[]{"fileName"},
                "_id = ?", new String[]{String.valueOf(recordId)}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        }
        this.closeCursor(cursor);
        return fileName;
    }

    /**
     * Club tables are kept per sex, and Utility.isMale picks which one is used.
     */
    public String getClubTableName() {
        return (Utility.isMale(context)) ? "male_clubtb" : "female_clubtb";
    }

    public String getDefaultClubTableName() {
        return (Utility.isMale(context)) ? "default_male_clubtb" : "default_female_clubtb";
    }

    /**
     * Starts InitSwingDataTask through AsyncTask and returns at once, so the initialisation and
     * preset import may still be running when this returns.
     */
    public void startInit() {
        new InitSwingDataTask(this).execute();
    }

    /**
     * When deleted is false, only rows with deleteFlag 0 are searched; when it is true, flagged
     * devices are found too. Returns "" when nothing matches.
     */
    public String getDeviceName(String macaddr, boolean deleted) {
        String deviceName = "";
        Cursor cursor = null;
        cursor = this.queryTable("mymotb", new String[]{"_id", "name"},
                "macAddress = ?" + ((deleted) ? "" : " and deleteFlag = 0"),
                new String[]{macaddr}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            deviceName = cursor.getString(cursor.getColumnIndex("name"));
        }
        this.closeCursor(cursor);
        return deviceName;
    }

    public String getDeviceName(String macaddr) {
        return this.getDeviceName(macaddr, false);
    }

    /**
     * Closes the cursor and the database that the preceding query stored in db. It must follow
     * every queryTable, queryTableWithLimit or rawQuery result, and queries must not be nested,
     * because each new query overwrites db.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        this.db.close();
    }

    /**
     * Stores the int as text through updateColumnValue.
     */
    public int updateColumnInt(int recordId, int column, int value) {
        return this.updateColumnValue(recordId, column, String.valueOf(value));
    }

    /**
     * Translates the numeric column ID through COLUMN_NAMES and updates that column in the swingtb
     * row with _id id. Returns the number of rows changed, or -1 if the update threw SQLException.
     */
    public int updateColumnValue(int id, int column, String newValue) {
        int rowNum = -1;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        ddb = helper.getWritableDatabase();

        String where = null;
        ContentValues values = new ContentValues();

        String columnName = getColumnName(column);
        where = "_id = " + id;
        values.put(columnName, newValue);
        try {
            rowNum = ddb.update("swingtb", values, where, null);
        } catch (SQLException e) {
            Log.e(TAG, "update: ", e);
        } finally {
            ddb.close();
        }
        return rowNum;
    }

    /**
     * Sets cloudState to 2 on each listed swingtb row instead of deleting it, so those rows drop
     * out of getRecordNum, getCloudUnsyncCount and the oldest-record lookup. The IDs are joined
     * with commas into an IN clause. Returns the number of rows changed, or -1 on SQLException.
     */
    public int markForCloudDeletion(final List<Integer> recordIds) {
        int affectedRow = -1;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(context, this.tableName);
        ddb = helper.getWritableDatabase();

        String where = null;

        //削除フラグとして cloudState を 2 にする
        ContentValues values = new ContentValues();
        where = "_id in (" + Utility.joinList(recordIds, ",") + ")";
        values.put("cloudState", 2);
        try {
            affectedRow = ddb.update("swingtb", values, where, null);
        } catch (SQLException e) {
            Log.e(TAG, "putUpDeleteFlag: ", e);
        } finally {
            ddb.close();
        }

        return affectedRow;
    }

    /**
     * Deletes the row with this _id from tablename, then runs VACUUM to rebuild the database file
     * and reclaim the freed space. Returns the number of rows deleted, or 0 when none matched or
     * the delete threw. If VACUUM throws after a successful delete, the deleted count is still
     * returned.
     */
    public int deleteRecord(String tablename, int id) {
        int rowid = 0;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        ddb = helper.getWritableDatabase();

        String where = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        try {
            rowid = ddb.delete(tablename, where, whereArgs);
            ddb.execSQL("vacuum");
        } catch (SQLException e) {
            Log.e(TAG, "delete: ", e);
        } finally {
            ddb.close();
        }
        Log.d(TAG, "delete() rowid = " + rowid);
        return rowid;
    }

    /**
     * Updates the row with this _id in tablename; returns the number of rows changed, or -1 on
     * SQLException.
     */
    public int updateRecord(String tablename, int id, ContentValues values) {
        int rowNum = -1;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        ddb = helper.getWritableDatabase();

        String where = null;
        String[] whereArgs = null;

        where = "_id = ?";
        whereArgs = new String[]{String.valueOf(id)};
        try {
            rowNum = ddb.update(tablename, values, where, whereArgs);
        } catch (SQLException e) {
            Log.e(TAG, "update: ", e);
        } finally {
            ddb.close();
        }
        return rowNum;
    }

    public int updateDevice(String macAddress, ContentValues values) {
        return this.updateByMacAddress("mymotb", macAddress, values);
    }

    /**
     * Updates every row in tablename whose macAddress equals macaddress; returns the number of
     * rows changed, or -1 on SQLException.
     */
    public int updateByMacAddress(String tablename, String macaddress, ContentValues values) {
        //実行結果の戻り値
        int num = -1;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        //更新処理
        ddb = helper.getWritableDatabase();

        String where = null;
        String[] whereArgs = null;
        where = "macAddress = ?";
        whereArgs = new String[]{String.valueOf(macaddress)};
        try {
            num = ddb.update(tablename, values, where, whereArgs);
        } catch (SQLException e) {
            Log.e(TAG, "update: ", e);
        } finally {
            ddb.close();
        }
        return num;
    }

    /**
     * Builds a new club row for datatable. The template columns (modelNumber, clubSexType, face,
     * gripLength, clubNeckToCenterLength, isApproach) are copied from the first row of tablename
     * with the same clubType. The name, brand, type, length, lie and loft arguments are then
     * added. If no template row exists, the new row lacks the template columns. Returns
     * insertRecord's result.
     */
    public long insertClub(String tablename, String datatable, String clubname, int brand, int clubtype, double length, double lie, double loft) {
        ContentValues values = new ContentValues();

        //初期値の挿入
        Cursor cursor = null;
        cursor = this.queryTable(tablename, new String[]{"modelNumber", "clubSexType", "face", "gripLength", "clubNeckToCenterLength", "isApproach"},
                "clubType = ?", new String[]{String.valueOf(clubtype)}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            // cursorRowToContentValues copies only the six selected columns, and none of the puts
            // below overwrite them.
            DatabaseUtils.cursorRowToContentValues(cursor, values);
        }
        this.closeCursor(cursor);
        //モデル名
        values.put("swingClubName", clubname);
        values.put("clubBrand", brand);
        values.put("clubType", clubtype);
        values.put("length", length);
        values.put("lie", lie);
        values.put("loft", loft);

        return this.insertRecord(datatable, values);
    }

    /**
     * Registers a device with the version, activation and uid fields null and deleteFlag 0, so the
     * default getDeviceName lookup finds it.
     */
    public long insertDevice(String macAddress, String deviceName) {
        ContentValues values = new ContentValues();
        values.put("macAddress", macAddress);
        values.put("name", deviceName);
        values.putNull("mymoVersion");
        values.putNull("hwVersion");
        values.putNull("fwVersion");
        values.putNull("activationInfo");
        values.putNull("uid");
        values.put("deleteFlag", 0);

        return this.insertRecord("mymotb", values);
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, -14 when the disk is full, or -11 for any
     * other SQLException. SQLiteFullException must be caught before SQLException because it is a
     * subclass of it.
     */
    public long insertRecord(String tablename, ContentValues values) {
        long rowid = 0;
        SQLiteDatabase ddb;
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        ddb = helper.getWritableDatabase();

        try {
            rowid = ddb.insert(tablename, null, values);
        } catch (SQLiteFullException e) {
            rowid = -14;
            Log.e(TAG, "insert: ", e);
        } catch (SQLException e) {
            rowid = -11;
            Log.e(TAG, "insert: ", e);
        } finally {
            ddb.close();
        }
        Log.d(TAG, "insert() rowid = " + rowid);
        return rowid;
    }

    /**
     * Imports one swing from a CSV table. The row that findRow matches for "swingId" supplies the
     * column names, and the row matched for the given swingId supplies the values. They are paired
     * by position, and pairing stops at the end of the shorter list. _id is skipped so the
     * database assigns a new one. Returns the bare file name from the fileName column, or null
     * when either row is missing or there is no fileName column.
     */
    public String importSwingData(CsvTable table, String swingId) {
        String fileName = null;
        String columnName;
        String importValue;
        //インポートファイルと現在のDBのスキーマの一致チェック
        List<String> columnList = table.findRow("swingId", 1);
        List<String> importValueList = table.findRow(swingId, 1);

        //スキーマが一致しなければ、インポートに失敗したとみなし、何もせず null を返す
        if (columnList == null || importValueList == null) {
            return fileName;
        }

        //レコードを追加
        ContentValues values = new ContentValues();
        //カラムの数だけ値を抜き出す
        Iterator<String> importValue_i = importValueList.iterator();
        for (Iterator<String> column_i = columnList.iterator(); column_i.hasNext() && importValue_i.hasNext(); ) {
            //"_id" カラムを除いて挿入
            columnName = column_i.next();
            importValue = importValue_i.next();
            if (!"_id".equals(columnName)) {
                //fileNameカラムの値からファイル名のみを取り出して戻り値とする
                if ("fileName".equals(columnName)) {
                    // Only the last path element is kept as the return value; the column names
                    // the copy that importGsgFromAssets makes of it in the data directory.
                    fileName = new File(importValue).getName();
                    importValue = Utility.getDataFile(fileName).toString();
                } else if ("isPro".equals(columnName) && this.tableName.equals("sampledata")) {
                    // Sample rows are stored as non-pro, so getRecordNum and the oldest-record
                    // lookup, which require isPro 0, include them.
                    importValue = "0";
                }
                values.put(columnName, importValue);
            }
        }
        this.insertRecord("swingtb", values);
        return fileName;
    }

    /**
     * Returns the _id of the last row in the current sex's club table with this clubType, or 1
     * when none matches.
     */
    public int getClubRecordId(int clubType) {
        int recordId = 1;
        Cursor cursor = null;
        cursor = this.queryTable(this.getClubTableName(), new String[]{"_id", "clubType"},
                "clubType = ?", new String[]{String.valueOf(clubType)}, null, null, null);

        while (cursor != null && cursor.moveToNext()) {
            recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        this.closeCursor(cursor);
        return recordId;
    }

    /**
     * Counts the rows in the current sex's club table; returns 0 if the query fails.
     */
    public int getClubCount() {
        int result = 0;
        Cursor cursor = this.queryTable(this.getClubTableName(), new String[]{"count(*)"},
                null, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        this.closeCursor(cursor);
        return result;
    }

    /**
     * Loads the club with this _id from the current sex's club table into a ClubProperties; when
     * no row matches, the newly constructed object is returned unchanged. getColumnIndexOrThrow
     * makes a missing column throw IllegalArgumentException instead of reading index -1. Lengths
     * are stored in inches and scaled by 0.0254, so a 45-inch club becomes 1.143 m.
     */
    public ClubProperties getClubInfo(String clubRecId) {
        ClubProperties clubInfo = new ClubProperties();
        Cursor cursor = null;
        cursor = this.queryTable(this.getClubTableName(), null, "_id = ?", new String[]{clubRecId}, null, null, null);

        if (cursor != null && cursor.moveToNext()) {
            //クラブ番号
            clubInfo.number = cursor.getInt(cursor.getColumnIndex("_id"));

            int clubType = cursor.getInt(cursor.getColumnIndexOrThrow("clubType"));
            clubInfo.clubSubtype = (char) ClubProperties.getNumber(clubType);
            clubInfo.clubType = (char) ClubProperties.getCategory(clubType);
            // The raw code, which getNickname expects.
            clubInfo.index = clubType;

            // The analyzer reads the club length from loft, the grip length from shaftLength and
            // the loft angle from face, so the columns go into those fields.
            //クラブ長 インチからメートルに変換
            clubInfo.loft = (float) (cursor.getDouble(cursor.getColumnIndexOrThrow("length")) * 0.0254);
            //ライ角 度
            clubInfo.lie = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("lie"));
            //ロフト角
            clubInfo.face = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("loft"));
            //グリップ長 インチからメートルに変換
            clubInfo.shaftLength = (float) (cursor.getDouble(cursor.getColumnIndexOrThrow("gripLength")) * 0.0254);
            //アプローチ用クラブかどうか
            clubInfo.isApproach = cursor.getInt(cursor.getColumnIndexOrThrow("isApproach")) == 1;
            // A category value of 4 marks a putter; clubType is a char, so this compares its
            // numeric value.
            clubInfo.isPutter = clubInfo.clubType == 4;
        }
        this.closeCursor(cursor);
        return clubInfo;
    }

    /**
     * Returns null when no names were loaded from the resources. Throws IllegalArgumentException
     * for a name that is not in array_club_names, so callers must pass only names from that array.
     */
    public String getClubDisplayName(String value) {
        String displayName = null;
        //未登録の場合はnull
        if (clubNames.isEmpty()) {
            return null;
        }

        //クラブ名に対応する表示用のクラブ名がなければ異常
        if (clubNames.containsKey(value)) {
            displayName = (String) clubNames.get(value);
        } else {
            throw new IllegalArgumentException("Not Found Club name:" + value);
        }
        return displayName;
    }

    /**
     * For the regular table only pro rows (isPro 1) are listed; for the sample table every row is.
     * Each entry maps "_id" and "swingId" to their values as text.
     */
    public List getSwingIdList() {
        List<Map<String, String>> swingIdList = new ArrayList<Map<String, String>>();
        String[] columns = new String[]{"_id", "swingId"};
        String selection = null;
        String[] selectionArgs = null;
        if (this.tableName.equals("swingdata")) {
            selection = "isPro = ?";
            selectionArgs = new String[]{String.valueOf(1)};
        }
        Cursor cursor = this.queryTable("swingtb", columns, selection, selectionArgs, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            data.put("swingId", cursor.getString(cursor.getColumnIndex("swingId")));
            swingIdList.add(data);
        }
        this.closeCursor(cursor);
        return swingIdList;
    }

    /**
     * Leaves the opened database in db, so the caller must pass the returned cursor to
     * closeCursor.
     */
    public Cursor rawQuery(String sql) {
        SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
        this.db = helper.getReadableDatabase();
        return this.db.rawQuery(sql, null);
    }

    /**
     * Opens a readable database for this instance's table name, stores it in db and queries the
     * tableName parameter, which names a table inside that database rather than the field. On any
     * exception it records the error through ErrorReporter and returns null. closeCursor still
     * closes db in that case.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
            this.db = helper.getReadableDatabase();
            cursor = this.db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            ErrorReporter.getInstance().registerLog("StoreDataListActivity", e.toString());
        }
        return cursor;
    }

    /**
     * Same as queryTable plus a LIMIT clause; failures are also written to the Android log.
     */
    public Cursor queryTableWithLimit(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            SwingDataDbHelper helper = new SwingDataDbHelper(this.context, this.tableName);
            this.db = helper.getReadableDatabase();
            cursor = this.db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            ErrorReporter.getInstance().registerLog("StoreDataListActivity", e.toString());
            Log.e(TAG, "getCursor: ", e);
        }
        return cursor;
    }

    //旧スイングデータのバージョンアップ
    public void updateDbVersion(String verStr) {
        // Runs the helper's upgrade from the parsed version to 1 when the version is below 1. For
        // example, "0" upgrades from 0 to 1, while "1" or higher does nothing. A non-numeric
        // string is logged and ignored. The helper here is built without a table name.
        try {
            int version = Integer.parseInt(verStr);
            if (version < 1) {
                SwingDataDbHelper helper = new SwingDataDbHelper(this.context);
                SQLiteDatabase ddb = helper.getReadableDatabase();
                try {
                    helper.onUpgrade(ddb, version, 1);
                } finally {
                    ddb.close();
                }
            }
        } catch (NumberFormatException e) {
            ErrorReporter.getInstance().registerLog(TAG, e.toString());
            Log.e(TAG, "updateDbVersion() : parse error. verStr = " + verStr, e);
        }
    }
}
