/*
 * Viewer screen that shows a database table as an HTML table in a WebView. The user picks a
 * database from dbSpinner; its position indexes dbNames, dbClasses and tableNamesByDb together, so
 * those three arrays must stay the same length and in the same order. Spinner changes go to
 * ColumnSpinnerListener and TableSelectedListener, both built with this activity. runQuery starts
 * a CursorLoadTask, and toHtmlString turns a cursor into markup.
 */
package com.talbeza.android.scotto.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDbHelper;
import com.talbeza.android.scotto.db.SwingDataDbHelper;
import com.talbeza.android.scotto.misc.CustomSpinner;

public class DbWatcherActivity extends CommonActivity {

	static final String TAG = DbWatcherActivity.class.getSimpleName();

	/**
	 * Table list shared by the swingdata and sampledata entries.
	 */
	private static final String[] defaultTableNames = { "default_female_clubtb", "default_male_clubtb",
			"error_logtb", "female_clubtb", "male_clubtb", "mymotb", "swingtb" };

	private static final String[] userTableNames = { "userstb" };

	CustomSpinner dbSpinner;
	CustomSpinner tableSpinner;
	WebView webView;

	String tableHtml;

	static final String[] dbNames = { "swingdata", "sampledata", "userdata" };
	/**
	 * sampledata uses the same helper class as swingdata; only its position in dbNames tells them
	 * apart.
	 */
	static final Class[] dbClasses = { SwingDataDbHelper.class, SwingDataDbHelper.class,
			ManagementDbHelper.class };
	static final String[][] tableNamesByDb = { defaultTableNames, defaultTableNames, userTableNames };

	// カーソルの内容をHTMLの表に変換して返します。
	String toHtmlString(Cursor cur) {
		// Returns "" for a null cursor. Otherwise it writes a header row of column names and then
		// one row per moveToNext, so a fresh cursor yields every row; a cursor that was already
		// moved yields only the rest, and the cursor is left at its end and not closed.
		String html = "";
		if (cur != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("<html><body>");
			sb.append("<table border=\"1\">");

			int columnCount = cur.getColumnCount();
			sb.append("<tr>");
			for (int i = 0; i < columnCount; i++) {
				sb.append("<th>");
				sb.append(cur.getColumnName(i));
				sb.append("</th>");
			}
			sb.append("</tr>");

			while (cur.moveToNext()) {
				sb.append("<tr>");
				for (int i = 0; i < columnCount; i++) {
					sb.append("<td>");
					String value = cur.getString(i);
					// Values are HTML-escaped, so text such as "<b>" shows literally. A SQL NULL
					// makes StringBuilder.append write the four letters "null".
					sb.append(value == null ? null : TextUtils.htmlEncode(value));
					sb.append("</td>");
				}
				sb.append("</tr>");
			}

			sb.append("</table>");
			sb.append("</body></html>");
			html = sb.toString();
		}
		return html;
	}

	final void runQuery() {
		// A new task is built for each query because an AsyncTask instance can be executed only
		// once.
		new CursorLoadTask(this).execute();
	}

	/** 初回起動時に呼ばれる。 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.db_watcher);

		// タイトルテキスト変更 (DBの辞書に格納されているモノの一覧)
		TextView tvTitle = (TextView) findViewById(R.id.titlebar_title);
		tvTitle.setText(getString(R.string.db_watcher_title));

		// 戻るボタン削除
		Button button_title_left = (Button) findViewById(R.id.button_title_left);
		button_title_left.setVisibility(View.GONE);

		// 設定タブを押下された状態に変更
		final LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
		Utility.focusLowerTab(lowerTab, 2);

		tableSpinner = (CustomSpinner) findViewById(R.id.spinner_table_name);
		dbSpinner = (CustomSpinner) findViewById(R.id.spinner_db_name);
		webView = (WebView) findViewById(R.id.webview);

		// The table listener is attached before the database adapter and selection are set.
		tableSpinner.setOnItemSelectedListener(new TableSelectedListener(this));

		ArrayAdapter<String> dbAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dbNames);
		dbAdapter.setDropDownViewResource(R.layout.checked_list_item);

		// Adapter をセット
		dbSpinner.setAdapter(dbAdapter);
		dbSpinner.setOnItemSelectedListener(new ColumnSpinnerListener(this));
		// Starts with swingdata, the first entry of dbNames.
		dbSpinner.setSelection(0);
	}

	/** アプリケーションのライフサイクルで言うdestroyタイミングで呼ばれる */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** アプリケーションのライフサイクルで言うpauseタイミングで呼ばれる */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * アプリケーションのライフサイクルで言うレジュームタイミングで呼ばれる
	 */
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
