/*
 * Switches the shared filter state into filter mode, redraws the mode buttons, then opens the
 * filtering screen.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.view.View;

import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.ListMode;

/**
 * 検索画面を表示するボタンのリスナ。
 */
class FilterButtonListener implements View.OnClickListener {
    final StoreDataListActivity activity;

    FilterButtonListener(StoreDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FilterState filterState = FilterState.getInstance();
        // FilterState is shared through getInstance, so this mode change is visible to any code
        // that reads it afterwards; updateModeButtons runs next so the buttons reflect it.
        filterState.setMode(ListMode.MODE_FILTER, activity.comparing);
        activity.updateModeButtons();
        Intent intent = new Intent(activity.context, StoreDataFilteringActivity.class);
        activity.startActivity(intent);
    }
}
