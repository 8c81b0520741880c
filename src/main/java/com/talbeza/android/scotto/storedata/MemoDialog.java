/*
 * Alert dialog with a single text field for a memo, plus a confirm button and a cancel button that
 * have no click listeners of their own. Callers fill the field with setText and read it back with
 * getText.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talbeza.android.scotto.R;

public class MemoDialog
	extends AlertDialog {
	
	private EditText editText;

	public MemoDialog
	(
		Context context
	) {
		super(context);
		
		setIcon	 (0);
		setTitle(R.string.stored_data_filter_type_memo);
		
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_device_selection_edit, null);
		setView(view);
		
		editText = (EditText)view.findViewById(R.id.edit_device_selection);
		// Typed input is capped at 140 characters.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		
		setButton
		(
			BUTTON_POSITIVE,
			context.getString(R.string.dialog_device_selection_edit_positive),
			(DialogInterface.OnClickListener)null
		);
		setButton
		(
			BUTTON_NEGATIVE,
			context.getString(R.string.common_button_label_cancel),
			(DialogInterface.OnClickListener)null
		);
	}
	
	public String getText
	()
	{
		return editText.getText().toString();
	}
	
	public void setText
	(
		String text
	)
	{
		editText.setText(text);
		// Moves the cursor to index text.length(), so text must not be null.
		editText.setSelection(text.length());
	}
}
