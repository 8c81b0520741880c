/*
 * Cancel button listener for ErrorDialogActivity. It reports RESULT_CANCELED and closes the
 * dialog, so the launching activity sees the cancel in onActivityResult.
 */
package com.talbeza.android.scotto.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 共通のキャンセルボタンのリスナ
 */
class ErrorCancelClickListener implements View.OnClickListener {

	final ErrorDialogActivity activity;

	ErrorCancelClickListener(ErrorDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
