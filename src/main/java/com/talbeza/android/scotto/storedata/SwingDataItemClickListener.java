/*
 * Opens the next screen for the tapped name: compare-data selection when the list activity is in
 * compare mode, the stored-data list otherwise.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SwingDataItemClickListener implements AdapterView.OnItemClickListener {
    private final SwingDataListActivity activity;

    SwingDataItemClickListener(SwingDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
        Class nextActivity = activity.compareMode ?
                        CompareDataSelectActivity.class : StoreDataListActivity.class;
        Intent intent = new Intent(activity.appContext, nextActivity);
        // position indexes proNames directly, so that list must match the adapter's rows one to
        // one.
        intent.putExtra("selectedProName", (String) activity.proNames.get(position));
        if (activity.compareMode) {
            intent.putExtra("CompareMode", 1);
        }
        // CLEAR_TOP reuses an existing instance of the target activity in the back stack and
        // finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
