/*
 * Loads up to 100 rows of the table chosen in the activity's two spinners on a background thread
 * and stores them as HTML in activity.tableHtml. On the UI thread it then loads that HTML into the
 * activity's WebView. The helper class, database name and table name come from DbWatcherActivity's
 * parallel static arrays, indexed by the spinner positions. The cursor, database and helper are
 * closed afterwards, whether or not the load fails.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.Constructor;

class CursorLoadTask extends AsyncTask<Void, Void, Void> {

    final DbWatcherActivity activity;
    
    CursorLoadTask(DbWatcherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadCursor(params);
    }
    
    protected Void loadCursor(Void... params) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper = null;
        try {
            // Both positions index the static arrays. A position of -1 when nothing is selected
            // throws, and the catch below handles it.
            int dbIndex = activity.dbSpinner.getSelectedItemPosition();
            int tableIndex = activity.tableSpinner.getSelectedItemPosition();

            Class<? extends SQLiteOpenHelper> dbClass = DbWatcherActivity.dbClasses[dbIndex];
            String dbName = DbWatcherActivity.dbNames[dbIndex];
            String tableName = DbWatcherActivity.tableNamesByDb[dbIndex][tableIndex];

            // 選択中のDBに接続
            if ("userdata".equals(dbName)) {
                // The userdata helper is built through a constructor taking only a Context. Every
                // other DB class must declare a public (Context, String) constructor, which
                // receives the database name.
                Constructor<? extends SQLiteOpenHelper> c =
                    dbClass.getConstructor(Context.class);
                helper = c.newInstance(activity);
            } else {
                Constructor<? extends SQLiteOpenHelper> c =
                    dbClass.getConstructor(Context.class, String.class);
                helper = c.newInstance(activity, dbName);
            }
            // A read-only request is enough because the table is only queried.
            db = helper.getReadableDatabase();
            // 選択中のテーブルからCursorを取得（最大100件）
            cursor = db.query(tableName, null, null, null, null, null, null, "100");
            // HTML形式データを取得し、メンバ変数に保存
            activity.tableHtml = activity.toHtmlString(cursor);
        } catch (Exception e) {
            // Any failure is logged and tableHtml is cleared to an empty page.
            Log.e(DbWatcherActivity.TAG, "getCursor: ", e);
            // An empty string rather than null means the WebView still loads a blank page,
            // replacing any earlier table.
            activity.tableHtml = "";
        } finally {
            // All three closes share one try, so an exception from cursor.close skips closing db
            // and helper. It is logged either way.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();

                }
            } catch (Exception e) {
                Log.e(DbWatcherActivity.TAG, "getCursor: ", e);
            }
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        displayCursor(result);
    }

    protected void displayCursor(Void result) {
        // Runs on the UI thread. Nothing is loaded while tableHtml is null.
        super.onPostExecute(result);
        if (activity.tableHtml != null) {
            // WebViewにHTMLデータを読み込ませる
            activity.webView.loadDataWithBaseURL("http://XXX", activity.tableHtml, "text/html", "utf-8", null);
        }
    }

}
