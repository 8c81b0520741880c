/*
 * Creates the swingdata database, or one under a caller-given name, at version 1 with seven
 * tables: swing records, four club tables sharing one column list, mymotb and an error log. The
 * constructor builds three default clubs per sex from string-array resources. onCreate seeds each
 * working club table and its default copy with those clubs through insertClubs, so a fresh
 * database starts with matching pairs. onUpgrade only logs.
 */
package com.talbeza.android.scotto.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;

public class SwingDataDbHelper extends SQLiteOpenHelper {
    public static final String TAG = SwingDataDbHelper.class.getSimpleName();
    private static final String[] swingColumns = {
        "_id integer primary key autoincrement",/*0*/
        "swingId text",
        "uuid text not null",
        "swingDate text not null",
        "swingTime text not null",
        "refixTime text not null",
        "userName text not null",
        "clubTableId integer",
        "deviceId text not null",
        "simpleJudge integer",
        "swingSpeed real",
        "faceAngle integer",
        "tempo text",
        "swingArcType integer",
        "impactType integer",
        "memo text",
        "fileName text not null",
        "isPro integer",
        "isNew integer",
        "cloudState integer",
        "isFavorite integer",
        "wristTurnCoeffecient real",
        "isPracticeSwing integer",
        "latitude real",
        "longtitude real",
        "accuracy real",
        "altitude real",
        "appName text not null",
        "appVersion text not null",
        "deviceInfo text not null",
        "addressFaceAngle real",
        "impactLieAngle real",
        "addressLieAngle real",
        "impactLoftAngle real",
        "addressLoftAngle real",
        "wristSpeed real",
        "UDHeadDegree real",
        "LRHeadDegree real",
        "FRHeadDegree real",
        "headRoundSpeed real",
        "shotLine integer",
        "swingClubName text not null",
        "swingClubBrand integer not null",
        "swingClubModelNumber text not null",
        "swingClubSexType integer not null",
        "swingClubType integer not null",
        "swingClubLength real not null",
        "swingClubLieAngle real not null",
        "swingClubLoftAngle real not null",
        "swingClubFaceAngle real not null",
        "handedness integer not null default 0",
        "rollDistance real not null default 0.0",
        "directionOfSpin real not null default 0.0",
        "ballSpinDirection integer not null default 0",
        "stanceWidth integer not null default 20",
        "gapFromAddress real not null default 0.0",
        "stimpOfGreen real not null default 8.0",
        "swingClubGripLength real not null"};

    /**
     * Built once at class load by joining the definitions with commas. For example, {"a
     * integer","b text"} becomes create table swingtb(a integer,b text);
     */
    private static final String createSwingSql = "create table swingtb(" + Utility
            .joinArray(swingColumns, ",") + ");";

    /**
     * One list defines all four club tables, so a change here alters the male, female and both
     * default tables together. The positional row arrays read by insertClubs must change with it.
     */
    private static final String[] clubColumns = {
        "_id integer primary key autoincrement",
        "swingClubName text not null",
        "clubBrand integer not null",
        "modelNumber text not null",
        "clubSexType integer not null",
        "clubType integer not null",
        "length real not null",
        "lie real not null",
        "loft real not null",
        "face real not null",
        "gripLength real not null",
        "clubNeckToCenterLength real not null" ,
        "isApproach integer not null"
    };

    /**
     * These are instance fields, not static, because the club names and type numbers come from the
     * Context's resources read in the constructor.
     */
    private String[][] defaultMaleClubs;
    private String[][] defaultFemaleClubs;

    private static final String createMaleClubSql = "create table male_clubtb(" + Utility
            .joinArray(clubColumns, ",") + ");";
    private static final String createFemaleClubSql = "create table female_clubtb(" + Utility
            .joinArray(clubColumns, ",") + ");";
    private static final String createDefaultMaleClubSql = "create table default_male_clubtb(" + Utility
            .joinArray(clubColumns, ",") + ");";
    private static final String createDefaultFemaleClubSql = "create table default_female_clubtb(" + Utility
            .joinArray(clubColumns, ",") + ");";

    private static final String[] mymoColumns = {
        "_id integer primary key autoincrement",
        "macAddress text not null",
        "name text not null",
        "mymoVersion integer",
        "hwVersion integer",
        "fwVersion integer",
        "activationInfo integer",
        "uid integer",
        "deleteFlag integer not null"
    };

    private static final String createMymoSql = "create table mymotb(" + Utility
            .joinArray(mymoColumns, ",") + ");";
    private static final String[] errorLogColumns = {
        "_id integer primary key autoincrement",
        "date text not null",
        "mymoVersion integer not null",
        "hwVersion integer not null",
        "fwVersion integer not null",
        "activationInfo integer not null",
        "uid integer not null",
        "class text not null",
        "info text not null",
        "binary text"};

    private static final String createErrorLogSql = "create table error_logtb(" + Utility
            .joinArray(errorLogColumns, ",") + ");";

    public SwingDataDbHelper(Context context) {
        this(context, "swingdata");
    }

    /**
     * Passing the name through gives another database file the same schema and seeded clubs; per
     * SQLiteOpenHelper, a null name gives an in-memory database.
     */
    public SwingDataDbHelper(Context context, String databaseName) {
        super(context, databaseName, /* factory =*/ null, /* version =*/ 1);
        Resources res = context.getResources();

        // Both arrays must hold at least three entries, because indexes 0 to 2 are read below;
        // fewer throws ArrayIndexOutOfBoundsException during construction.
        String[] clubNames = res.getStringArray(R.array.array_club_names);
        String[] clubTypeNumbers = res.getStringArray(R.array.array_club_type_numbers);

        // Each row holds twelve strings in clubColumns order after _id: name, brand, model, sex,
        // type, length, lie, loft, face, grip, neck-to-center and isApproach. Male rows use sex 0.
        defaultMaleClubs = new String[][]{
            {clubNames[0],/*brand*/"0",/*model:*/"0", /*sex:*/"0",
             clubTypeNumbers[0], /*length*/"33.00",
                /*lie angle*/"70.00",
                /*loft angle*/"3.00",
                /*face*/"0.00",
                /*grip*/"10.5", /*neck to center*/"0.0", /*is approach*/"0"},
            {clubNames[1],"0","0","0", clubTypeNumbers[1],"33.00","70.00","3.00","0.00","10.5","0.0", "0"},
            {clubNames[2],"0","0","0", clubTypeNumbers[2],"33.00","70.00","3.00","0.00","10.5","0.0", "0"}
        };

        // These rows match the male rows except for sex type 1, so the two sets differ only in
        // clubSexType.
        defaultFemaleClubs = new String[][]{
            {clubNames[0],"0","0","1", clubTypeNumbers[0],"33.00","70.00","3.00","0.00","10.5","0.0", "0"},
            {clubNames[1],"0","0","1", clubTypeNumbers[1],"33.00","70.00","3.00","0.00","10.5","0.0", "0"},
            {clubNames[2],"0","0","1", clubTypeNumbers[2],"33.00","70.00","3.00","0.00","10.5","0.0", "0"}
        };
    }

    /**
     * Writes each row to both tableName and backupName, so the working table and its default copy
     * receive identical rows. The numeric strings land in integer and real columns through SQLite
     * type affinity. An empty clubs array inserts nothing.
     */
    public void insertClubs(SQLiteDatabase db, String[][] clubs, String tableName, String
            backupName) {
        for (String[] club : clubs) {
            ContentValues values = new ContentValues();
            // club[0] through club[11] map to the columns in clubColumns order after _id. A row
            // with fewer than twelve entries throws ArrayIndexOutOfBoundsException.
            values.put("swingClubName", club[0]);
            values.put("clubBrand", club[1]);
            values.put("modelNumber", club[2]);
            values.put("clubSexType", club[3]);
            values.put("clubType", club[4]);
            values.put("length", club[5]);
            values.put("lie", club[6]);
            values.put("loft", club[7]);
            values.put("face", club[8]);
            values.put("gripLength", club[9]);
            values.put("clubNeckToCenterLength", club[10]);
            values.put("isApproach", club[11]);
            db.insert(tableName, null, values);
            db.insert(backupName, null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SwingDataDBOpenHelper", "onCreate");
        // Every table must exist before insertClubs runs, since seeding writes into male_clubtb,
        // female_clubtb and their default copies.
        try {
            db.execSQL(createSwingSql);
            db.execSQL(createMaleClubSql);
            db.execSQL(createFemaleClubSql);
            db.execSQL(createDefaultMaleClubSql);
            db.execSQL(createDefaultFemaleClubSql);
            db.execSQL(createMymoSql);
            db.execSQL(createErrorLogSql);
            //default club data
            insertClubs(db, defaultMaleClubs, "male_clubtb", "default_male_clubtb");
            // With three male and three female rows, each of the four club tables ends up holding
            // three rows.
            insertClubs(db, defaultFemaleClubs, "female_clubtb", "default_female_clubtb");
        } catch (SQLException e) {
            ErrorReporter.getInstance().registerLog(TAG, e.toString());
            Log.e(TAG, "Database Creation Error", e);
            // An SQLException skips the remaining statements. Because it is caught and onCreate
            // returns normally, the open still completes and records version 1, so onCreate is not
            // run again.
            return;
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Both branches only log, so a raised version number leaves the existing tables as
            // they were.
            if (oldVersion <= newVersion) {
                Log.i(TAG, "Database Version Up Successful! Version Number " +
                        oldVersion + " To " + newVersion);
            } else {
                Log.i(TAG, "Database Version Down Successful! Version Number " +
                        oldVersion + " To " + newVersion);
            }
        } catch (SQLException e) {
            ErrorReporter.getInstance().registerLog("SwingDataDBOpenHelper", e.toString());
            Log.e(TAG, "Database Upgrade Error", e);
            return;
        }
    }
}
