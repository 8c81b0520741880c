/*
 * Runs on an AsyncTask background thread and forces an open-and-close of the management database,
 * so ManagementDbHelper's onCreate runs off the calling thread on first use. The Boolean result is
 * always null.
 */
package com.talbeza.android.scotto.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

class TableInitTask extends AsyncTask<Void, Integer, Boolean> {

    final ManagementDatabase owner;

    TableInitTask(ManagementDatabase owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        Log.d(ManagementDatabase.tag,"initManagementTable() start");
        // Opening the database creates its tables if they do not exist yet.
        SQLiteDatabase mgmtDb = new ManagementDbHelper(owner.context).getReadableDatabase();
        mgmtDb.close();
        return null;
    }
}
