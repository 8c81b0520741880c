/*
 * Comment editor for the selected swing: reads the selected index and sample-mode flag from
 * preferences, then loads that row's memo into a 140-character text box with the keyboard always
 * shown. Saving goes to CommentSaveListener with the same index, and a watcher updates the
 * remaining-character counter.
 */
package com.talbeza.android.scotto.storedata;

import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

/**
 コメント入力画面用のActivity
 */
public class CommentActivity extends CommonActivity {

	/**
	 * Read from preferences in onCreate and passed to SwingDataDBUtility.
	 */
	boolean isSampleMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// キーボードを常に表示する
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		setContentView(R.layout.comment);

		String sSawingDataIndex = Utility.loadPreference(this,
				"selectedSwingData", "-1");
		// A missing preference yields -1, which is then used both for the query and for the save
		// listener; a non-numeric stored value makes parseInt throw.
		int iSelectedIndex = Integer.parseInt(sSawingDataIndex);
		isSampleMode = Boolean.parseBoolean(Utility.loadPreference(this,
				"isSampleMode", String.valueOf(false)));
		
		TextView titleTextView = (TextView) findViewById(R.id.titlebar_title);
		Button titleLeftBtn = (Button) findViewById(R.id.button_title_left);
		Button titleRightBtn = (Button) findViewById(R.id.button_title_right);
		EditText textBody = (EditText) findViewById(R.id.comment_edit);
		TextView textCounter = (TextView) findViewById(R.id.text_counter);
		
		// コメント入力画面のタイトル
		titleTextView.setText(R.string.comment_title);
		
		// Only the right title button is shown, as the save button.
		titleLeftBtn.setVisibility(View.GONE);
		
		// 保存ボタン
		titleRightBtn.setText(R.string.comment_save_button_label);
		titleRightBtn.setVisibility(View.VISIBLE);
		// The listener receives the edit text and the index read above.
		titleRightBtn.setOnClickListener(new CommentSaveListener(this, textBody, iSelectedIndex));
		
		// 入力数を設定
		textBody.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				140) });
		
		// 入力中の文字をチェックして、残り文字数の表示
		textBody.addTextChangedListener(new CommentTextWatcher(this, textCounter));
		
		// DBのコメントをセット
		SwingDataDBUtility tb = new SwingDataDBUtility(CommentActivity.this, isSampleMode);
		// Selects _id and memo for the selected id; only the first row is read.
		Cursor c = tb.queryTable(
				"swingtb", new String[] {
						"_id",
						"memo" }, "_id = ?", new String[] { String.valueOf(iSelectedIndex) },
				null, null, "_id desc limit 1000");
		
		// A null cursor or an empty result leaves the text box empty.
		if(c!=null && c.moveToFirst()){
			// Setting this text also fires CommentTextWatcher, which was registered before the
			// load, so the counter reflects the loaded memo.
			textBody.setText(c.getString(c.getColumnIndex("memo")));
		}
		
		tb.closeCursor(c);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
