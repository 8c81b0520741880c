/*
 * Saves the text typed on the comment screen into one swing's database row when the save button is
 * clicked, then closes the screen.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.Date;

class CommentSaveListener implements View.OnClickListener {
	final CommentActivity activity;
	final EditText textField;
	final int swingId;

	CommentSaveListener(CommentActivity commentactivity, EditText edittext, int i) {
		super();
		activity = commentactivity;
		textField = edittext;
		swingId = i;
	}

	/**
	 * Hides the soft keyboard first, using the clicked view's window token, so it does not stay up
	 * after the activity finishes.
	 */
	public void onClick(View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		SwingDataDBUtility swingdatadbutility = new SwingDataDBUtility(view.getContext(),
				activity.isSampleMode);
		String text = textField.getText().toString();
		Date date;
		// The comment goes into column 19; a count of zero or less means no row changed, so the
		// follow-up writes are skipped and an error dialog is shown.
		int next = swingdatadbutility.updateColumnValue(swingId, 19, text);
		if (next <= 0)
			activity.showErrorDialog(R.string.dialog_update_failure, 0, -1);
		else {
			// Sets column 16 to 1 and stamps column 3 with the current time as yyyyMMddHHmmss.
			swingdatadbutility.updateColumnInt(swingId, 16, 1);
			date = new Date();
			swingdatadbutility.updateColumnValue(swingId, 3, DateFormatUtil.format("yyyyMMddHHmmss", date));
		}
			// Runs on both paths, so the activity finishes even after the error dialog is
			// requested.
			activity.finish();
		
		return;
	}
}
