/*
 * Opens the edit dialog for the tapped filter row. The tapped row is kept in currentLayout, which
 * the dialog listeners read later to know which filter to update, and the new dialog replaces
 * activity.dialog.
 */
package com.talbeza.android.scotto.storedata;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.talbeza.android.scotto.R;

/**
 * 検索条件のクリックイベントを処理します。
 */
class FilterClickListener implements View.OnClickListener {
    final StoreDataFilteringActivity activity;

    FilterClickListener(StoreDataFilteringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("GSG-Filter", "StoreDataFilteringActivity: onClick");
        // The view must be a LinearLayout or the cast throws ClassCastException; it is stored
        // before any dialog is built so the later button handlers see this row.
        activity.currentLayout = (LinearLayout) v;
        // A new dialog is built only when there is none or the last one is no longer showing, so
        // repeated taps don't stack dialogs.
        if (activity.dialog == null || activity.dialog.isShowing() == false) {
            switch (activity.currentLayout.getId()) {
                case R.id.filter_layout_memo:
                    activity.dialog = activity.createMemoDialog();
                    break;
                case R.id.filter_layout_date_after:
                    activity.dialog = activity.createDateDialog(true);
                    break;
                case R.id.filter_layout_date_before:
                    activity.dialog = activity.createDateDialog(false);
                    break;
                case R.id.filter_layout_swingspeed:
                case R.id.filter_layout_stimp:
                case R.id.filter_layout_faceangle:
                case R.id.filter_layout_swingarc:
                case R.id.filter_layout_blow:
                case R.id.filter_layout_loftangle:
                case R.id.filter_layout_distance:
                case R.id.filter_layout_lieangle:
                    activity.dialog = activity.createRangeDialog();
                    break;
                // Any row id not listed above gets the multi-select dialog.
                default:
                    activity.dialog = activity.createMultiSelectDialog();
                    break;
            }
        }
    }
}
