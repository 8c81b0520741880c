/*
 * Recomputes the counter text from the length of the whole text after every edit, with no running
 * count kept between edits.
 */
package com.talbeza.android.scotto.storedata;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many of the 140 memo characters are left.
 */
class CommentTextWatcher implements TextWatcher {
	final TextView counter;

	CommentTextWatcher(CommentActivity commentactivity, TextView textview) {
		counter = textview;
	}

	public void afterTextChanged(Editable s) {
		// Because the length is read afresh each time, a paste or a multi-character delete still
		// gives the right figure; text longer than 140 shows a negative number, so 150 characters
		// gives -10.
		counter.setText(String.valueOf(140 - s.length()));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
