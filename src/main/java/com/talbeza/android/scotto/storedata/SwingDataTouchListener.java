/*
 * On a touch down on the selected swing's data, marks that swing as seen in the database and
 * reloads the data, but only while its isNew value is 1.
 */
package com.talbeza.android.scotto.storedata;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.Date;

public class SwingDataTouchListener implements View.OnTouchListener {
	final ClubHeadActivity activity;

	public SwingDataTouchListener(ClubHeadActivity clubheadactivity) {
		super();
		activity = clubheadactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int updateResult;
			SwingDataDBUtility swingdatadbutility;
			Cursor cursor;
			String isViewedColumnName = "isNew";
			swingdatadbutility = new SwingDataDBUtility(activity.getApplicationContext(),
					activity.sampleMode);
			cursor = swingdatadbutility.queryTable("swingtb", new String[] { isViewedColumnName },
					"_id = ?", new String[] { String.valueOf(activity.selectedSwingIndex) }, null,
					null, null);
			// Defaults to 1, so a missing row or null cursor still proceeds; with several rows the
			// loop keeps the last row's value.
			updateResult = 1;
			for (; cursor != null && cursor.moveToNext(); updateResult = cursor
					.getInt(cursor.getColumnIndex(isViewedColumnName)))
				;
			swingdatadbutility.closeCursor(cursor);
			if (updateResult != 1)
				break;
			// Sets column 15 to 0 first; columns 16 and 3 are written only if that changed a row.
			updateResult = swingdatadbutility.updateColumnInt(activity.selectedSwingIndex, 15, 0);
			if (updateResult > 0) {
				updateResult = swingdatadbutility.updateColumnInt(activity.selectedSwingIndex, 16,
						1);
				swingdatadbutility
						.updateColumnValue(
								activity.selectedSwingIndex,
								3,
								DateFormatUtil.format("yyyyMMddHHmmss",
										new Date()));
			}
			// The result checked here comes from the column 16 write, or from the failed column 15
			// write; the timestamp write's result is ignored.
			if (updateResult > 0) {
				activity.reloadSwingData();
				break;
			} else {
				activity.showErrorDialog(R.string.dialog_update_failure, 0, -1);
			}
			break;
		}
		// Returns false for every event, so this listener never consumes the touch.
		return false;
	}
}
