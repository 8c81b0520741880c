package com.talbeza.android.scotto.storedata;

import android.view.View;

/**
 * リストを表すタブの選択イベントを処理します。
 */
class ListTabResetListener implements View.OnClickListener {
    final StoreDataListActivity activity;

    ListTabResetListener(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is set first because refreshViews is passed this same field.
        activity.viewMode = 0;
        activity.setListData();
        activity.refreshViews(activity.viewMode);
    }
}
