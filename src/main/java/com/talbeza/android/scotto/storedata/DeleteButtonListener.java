/*
 * Deletes one swing entry from a day-grouped list when its delete button is tapped. The entry at
 * the fixed position is removed from the records list, Utility.deleteSwingData is called for it,
 * and its database row is either removed or updated; day headers left with no entries are dropped
 * too. The remaining entries are restriped, the adapter is notified, and the migrator runs once
 * the list is empty.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * A listener for deleting specified data entry.
 * The 'onClick' is done by marking on DB then refreshing data list view.
 *
 *
 */
class DeleteButtonListener implements View.OnClickListener {

	private static final String			TAG        = DeleteButtonListener.class.getSimpleName();
	private DelayedVisibilityRunnable 			migrator;
	private Adapter 					adapter;
	private ArrayList<StoreDataItem> 	records;
	private Context 					context;
	/**
	 * Captured at construction, so it must still be the entry's index in records when the click
	 * arrives.
	 */
	private int 						position;
    private boolean 	sampleMode = false;

	public DeleteButtonListener(
			StoreDataListAdapter adapter,
			Context context,
			ArrayList<StoreDataItem> records,
			int position,
			DelayedVisibilityRunnable migrator
			) {
		this.migrator = migrator;
		this.adapter = adapter;
		this.context = context;
		this.records = records;
		this.position = position;
		sampleMode = Boolean.parseBoolean(Utility.loadPreference(context, "isSampleMode", String.valueOf(false)));
	}

	public int getCount() {
		return records.size();
	}

	/**
	 * True for swing entries, whose getDay() is null, and false for day headers.
	 */
	public boolean isEditable(int pos) {
		return records.get(pos).getDay() == null;
	}
	
	@Override
	public void onClick(View v) {
		
		// Ignore repeated clicks while deleting
		if( ! v.isClickable() ) {
			Log.w(TAG, "ignore delete button click.");

		} else {
			// Clickability doubles as a busy flag, and it is not restored in this method.
			v.setClickable(false);

			int applyPos = position;
			int id;
			SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(context, sampleMode);

			// remove the day header if the entry is the only one under it
			if(!(position == getCount() - 1)) {
				// With header, A, header, B, deleting A at index 1 finds headers on both sides, so
				// the header at 0 is dropped and A moves to index 0.
				if (!isEditable( position - 1 ) && !isEditable( position + 1 )) {
					records.remove(position - 1);
					applyPos = position - 1;
				}
			}

			id = records.get(applyPos).getId();

			if(! Utility.deleteSwingData(context, id)) {
					Log.w(TAG, "deleteSwingDataFile() failed");
			}

			// Records known to the server are only marked; others are deleted
			String serverSwingId = swingDataDBUtility.getSwingIdById(id);
	    	if (serverSwingId != null) {
	    		// Writes 2 into column 16 and the current time as yyyyMMddHHmmss into column 3 of
	    		// that row.
	    		swingDataDBUtility.updateColumnInt(id, 16, 2);
		    	swingDataDBUtility.updateColumnValue(id, 3, DateFormatUtil.format("yyyyMMddHHmmss", new Date()));
			} else {
				int deletedCount = swingDataDBUtility.deleteSwingRecord(id);
				if(deletedCount < 1) {
					Log.w(TAG, "failed to delete record. ID = " + id);
				}
			}
			records.remove(applyPos);
		
			/** 	deleting a trailing day header   **/
			if (!isEditable( getCount() - 1 )) {
				records.remove( getCount() - 1 );
			}

			Log.d(TAG, "ListSize = " + String.valueOf(records.size()));
			if (getCount() == 0)
				migrator.run();
			// reassign alternating stripes within each day
			int index = 0;
			// With header, A, B, C the stripes become A 0, B 1, C 0, and each header starts the
			// count over at 0.
			for(int i = 0; i < records.size(); i++) {
				if(records.get(i).getDay() != null) {
					index = 0;
				} else{
					records.get(i).setStripe( index );
						if ( index == 0 )
							index = 1;
						else
							index = 0;
				}
			}

			((BaseAdapter)(adapter)).notifyDataSetChanged();
		}
	}
}
