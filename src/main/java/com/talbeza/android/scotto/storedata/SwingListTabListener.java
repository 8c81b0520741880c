/*
 * Switches the list screen to view mode 1 and redraws it; unlike the list tab reset, it doesn't
 * reload the list data.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

/**
 * スィング一覧のアクティビティを表すタブのクリックを処理します。
 */
class SwingListTabListener implements View.OnClickListener {
    final StoreDataListActivity activity;

    SwingListTabListener(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewMode = 1;
        activity.refreshViews(activity.viewMode);
    }
}
