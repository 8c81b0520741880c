/*
 * OK button listener for ErrorDialogActivity. It sets RESULT_OK and finishes, so the launching
 * activity receives OK in onActivityResult.
 */
package com.talbeza.android.scotto.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 共通のOKボタンのリスナ
 */
class ErrorOkClickListener implements View.OnClickListener {

	final ErrorDialogActivity activity;

	ErrorOkClickListener(ErrorDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
