/*
 * Shows a message dialog built from intent extras. titleId and messageId pick string resources,
 * and dialogState picks the button layout. The image, list and sub-message areas are hidden first.
 * Each button sets the activity result and finishes, so the caller learns the choice through
 * onActivityResult under its own request code.
 */
package com.talbeza.android.scotto.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.android.scotto.CommonDialogActivity;
import com.talbeza.android.scotto.R;

/**
 * エラーダイアログを出す共通アクティビティ
 */
public class ErrorDialogActivity extends CommonDialogActivity {

	/**
	 * Values of the dialogState extra: 0 shows OK only, and 1 shows OK and Cancel.
	 */
	static final int	DIALOG_STATE_OK         = 0;
	static final int	DIALOG_STATE_OK_CANCEL  = 1;

	int		dialogState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Both extras fall back to R.string.e_title, so a missing messageId shows the title string
		// as the message.
		int messageId = intent.getIntExtra("messageId", R.string.e_title);
		int titleId = intent.getIntExtra("titleId", R.string.e_title);
		dialogState = intent.getIntExtra("dialogState", DIALOG_STATE_OK);

		setCenterImageVisibility(View.GONE);
		setLeftImageVisibility(View.GONE);
		setRightImageVisibility(View.GONE);
		setListVisibility(View.GONE);
		setSubMessageVisibility(View.GONE);

		setTitle(titleId);
		setMessage(messageId);

		switch (dialogState) {
		case DIALOG_STATE_OK:
			setPositiveButton(R.string.common_button_label_ok, new ErrorOkClickListener(this));
			setNeutralButtonVisibility(View.GONE);
			setNegativeButtonVisibility(View.GONE);
			break;

		case DIALOG_STATE_OK_CANCEL:
			setPositiveButton(R.string.common_button_label_ok, new ErrorOkClickListener(this));
			setNegativeButton(R.string.common_button_label_cancel, new ErrorCancelClickListener(this));
			setPositiveButtonVisibility(View.VISIBLE);
			setNeutralButtonVisibility(View.GONE);
			setNegativeButtonVisibility(View.VISIBLE);
			break;

		// Any other dialogState closes the dialog at once without setting a result.
		default:
			finish();
			break;
		}
	}
}
