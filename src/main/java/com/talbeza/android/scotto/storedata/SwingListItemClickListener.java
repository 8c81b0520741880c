/*
 * Opens the swing data list from a tapped item, flagging compare mode through an extra when
 * compareMode is 1.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * スィング一覧のアイテムクリックイベントのリスナ。
 */
class SwingListItemClickListener implements AdapterView.OnItemClickListener {
    final StoreDataListActivity activity;

    SwingListItemClickListener(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Compare mode 1 gives 3, which adds compareExtraKey; any other mode gives 2.
        int requestCode = (activity.compareMode == 1 ? 3 : 2);
        Intent intent = new Intent(activity.context, SwingDataListActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing SwingDataListActivity in the task is brought
        // forward and the activities above it are closed, rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode == 3) {
            intent.putExtra(SwingDataListActivity.compareExtraKey, true);
        }
        activity.startActivity(intent);
    }
}
