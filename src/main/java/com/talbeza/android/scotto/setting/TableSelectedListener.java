/*
 * Reruns the activity's query each time a table is picked in the table spinner. Clearing the
 * selection does nothing.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;

class TableSelectedListener implements AdapterView.OnItemSelectedListener {
    
    final DbWatcherActivity activity;

    TableSelectedListener(DbWatcherActivity dbWatcherActivity) {
        activity = dbWatcherActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.runQuery();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

}
