/*
 * Click handler that flips the summary fragment's favorite flag and saves it to the fragment's
 * selected swing record; the fragment reloads only after a successful write.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.Date;

class FavoriteClickListener implements View.OnClickListener {
    final SummaryFragment fragment;

    FavoriteClickListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        // Any value other than 1, including the default 0, becomes 1; the in-memory flag changes
        // before the write and stays changed if the write fails.
        if (1 == fragment.isFavorite) {
            fragment.isFavorite = 0;
        } else {
            fragment.isFavorite = 1;
        }

        SwingDataDBUtility swingDatautil = new SwingDataDBUtility(fragment.context, fragment.sampleMode);
        // Column 17 holds the flag; a result of 0 or less means no row was updated, so the other
        // columns are not written and nothing reloads.
        int result = swingDatautil.updateColumnInt(fragment.selectedSwingId, 17, fragment.isFavorite);
        if (result > 0) {
            // 列16と列3(記録日時)も更新し、表示を再読み込みする
            swingDatautil.updateColumnInt(fragment.selectedSwingId, 16, 1);
            Date date = new Date();
            swingDatautil.updateColumnValue(fragment.selectedSwingId,
                                  3,
                                  DateFormatUtil.format("yyyyMMddHHmmss", date));
            fragment.reloadSwingData();
        }
    }
}
