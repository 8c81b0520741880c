/*
 * Opens the club head screen for the tapped saved swing. Before leaving, it records screen ids in
 * preferences, updates the record's columns in swingtb if it is still flagged isNew, and stores
 * the selected record id for the next screen to read.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import java.util.Date;

/**
 * リストの項目のクリックイベントを実装したクラスです。
 */
class StoreDataItemClickListener implements AdapterView.OnItemClickListener {
    final StoreDataListActivity activity;

    StoreDataItemClickListener(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Integer.parseInt throws NumberFormatException if the stored id isn't numeric; when
        // nothing is stored, the default 131078 is used.
        int currentActvityId = Integer.parseInt(Utility.loadPreference(activity.getApplicationContext(), "storeDataActivityId", String.valueOf(131078)));
        Log.d("StoreDataListActivity", String.valueOf(activity.listItems.get(position).getId()));
        // Only 131089 and 131078 are copied into prefActivityId; any other stored id leaves it
        // unchanged.
        if (currentActvityId == 131089) {
            Utility.savePreference(activity.getApplicationContext(), "prefActivityId", String.valueOf(131089));
        } else if (currentActvityId == 131078) {
            Utility.savePreference(activity.getApplicationContext(), "prefActivityId", String.valueOf(131078));
        }
        String[] columns = {"isNew"};
        SwingDataDBUtility db = new SwingDataDBUtility(activity.context, activity.sampleMode);
        Cursor c = db.queryTable("swingtb", columns, "_id = ?", new String[]{String.valueOf(activity.listItems.get(position).getId())}, null, null, null);
        // isNew starts at 1, so a null cursor or no matching row is handled as a new record; with
        // several rows the last one wins.
        int isNew = 1;
        while (c != null && c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        db.closeCursor(c);
        if (isNew == 1) {
            // 新規データの場合は列を更新し、日時を記録します。
            int update = db.updateColumnInt(activity.listItems.get(position).getId(), 15, 0);
            if (update > 0) {
                update = db.updateColumnInt(activity.listItems.get(position).getId(), 16, 1);
                db.updateColumnValue(activity.listItems.get(position).getId(), 3, DateFormatUtil.format("yyyyMMddHHmmss", new Date()));
            }
            if (update <= 0) {
                activity.showDialog(11);
            }
        }
        // Overwritten only after the copy above, so prefActivityId keeps the id this screen was
        // entered with.
        Utility.savePreference(activity.getApplicationContext(), "storeDataActivityId", String.valueOf(131093));
        Utility.savePreference(activity, "selectedSwingData", String.valueOf(activity.listItems.get(position).getId()));
        Utility.savePreference(activity.context, "isFragmentOverlay", String.valueOf(false));
        Intent toClubHead = new Intent(activity.context, ClubHeadActivity.class);
        activity.startActivity(toClubHead);
    }
}
