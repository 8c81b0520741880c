/*
 * Screen for editing an existing club's name, type, brand, length, lie and loft, or for adding a
 * new club, chosen by whether the launching intent's action equals the add-new action string. Each
 * onResume registers the call-state listener and runs loadClub, which resolves both table names,
 * reads the club (or a type template row for a new club) and fills the brand and type spinners.
 * populateSpinners builds descending option lists for length, lie and loft around the club type's
 * default values and selects the entries matching the current measures. The left title button
 * inserts or updates the row and finishes. The right button opens a menu dialog offering reset,
 * copy and, when more than one club exists, delete.
 */
package com.talbeza.android.scotto.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.CustomSpinner;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Table names are assigned only in loadClub(), so every method that reads
 * clubsTable or clubTypesTable depends on onResume() having run first.
 */
public class ClubEditActivity extends CommonActivity {

	/**
	 * Application context, set in onCreate and passed to the database helpers, toasts, list items
	 * and the name input EditText.
	 */
	Context    context;
	/**
	 * Intent action read in onCreate; each comparison against the add-new action string decides
	 * between template data plus insert and club-row data plus update.
	 */
	private String   action;
	String     clubName;
	TextView   clubNameText;
	private Button   clubNameButton;
	/**
	 * Set only when loadClub reads a clubs-table row, so in add-new mode it keeps its initial 0.
	 */
	int        clubId = 0;
	/**
	 * Set by loadClub and used as the key for the clubTypesTable rows and for ClubProperties
	 * nickname and category lookups.
	 */
	int        clubType = 0;
	private String   clubsTable;
	private String   clubTypesTable;
	/**
	 * Filled by loadClub in the same order as clubTypeKeys, one nickname per non-approach type
	 * key.
	 */
	ArrayList  clubTypeNames;
	ArrayList<String>  clubTypeKeys;
	/**
	 * Current measures of the club; populateSpinners formats them to find the matching entry in
	 * each option list.
	 */
	private double   length = 0.0;
	private double   lie = 0.0;
	private double   loft = 0.0;
	CustomSpinner clubTypeSpinner;
	private CustomSpinner brandSpinner;
	private CustomSpinner lengthSpinner;
	private CustomSpinner lieSpinner;
	private CustomSpinner loftSpinner;
	/**
	 * Hold formatted strings, and selection is found by indexOf on a string formatted the same
	 * way, so the formats in populateSpinners and resetClubValues must agree.
	 */
	private ArrayList     lengthOptions;
	private ArrayList     lieOptions;
	private ArrayList     loftOptions;
	/**
	 * When not -1, populateSpinners selects this loft position directly instead of looking up the
	 * formatted loft value.
	 */
	private int           selectedLoftIndex = -1;

	private PhoneStateListener phoneListener;

	/**
	 * クラブ情報更新
	 */
	private void updateClubValues(ContentValues values) {

	    // Writes the given values to the clubsTable row whose id is clubId, as set by loadClub.
	    SwingDataDBUtility db = new SwingDataDBUtility(context, false);
        int updateCount = db.updateRecord(clubsTable, clubId, values);
        // updateRecord reports the number of rows changed; zero or less shows the update-failure
        // dialog, and clickTitleBarLeft still calls finish afterwards.
        if (updateCount <= 0) {
            // エラーダイアログ表示
            showErrorDialog(R.string.club_property_update_failure, 0, -1);
        }
	}

	final long insertNewClub(){

	    SwingDataDBUtility db = new SwingDataDBUtility(context, false);
	    // The brand is stored as the brand spinner's position, and the three measures are parsed
	    // back from the selected option strings.
	    long newClubId = db.insertClub(
	    		clubTypesTable,
	    		clubsTable,
	            clubName,
	            brandSpinner.getSelectedItemPosition(),
	            clubType,
	            Utility.parseDecimal((String) lengthSpinner.getSelectedItem()),
	            Utility.parseDecimal((String) lieSpinner.getSelectedItem()),
	            Utility.parseDecimal((String) loftSpinner.getSelectedItem())
	            );
	    // A result of zero or less shows the failure dialog, but the value is still returned and
	    // put into the result intent by clickTitleBarLeft.
	    if (newClubId <= 0) {
	        // エラーダイアログ表示
	        showErrorDialog(R.string.club_property_update_failure, 0, -1);
	    }
	    
	    return newClubId;
	}

	/**
	 * Collects the on-screen values for an update; the brand position matches how loadClub
	 * restores the brand selection from the stored clubBrand value.
	 */
	private void saveClub() {
	    ContentValues values = new ContentValues();
        values.put("swingClubName", clubName);
        values.put("clubBrand", brandSpinner.getSelectedItemPosition());
        values.put("clubType", clubType);
        values.put("length", Utility.parseDecimal((String) lengthSpinner.getSelectedItem()));
        values.put("lie", Utility.parseDecimal((String) lieSpinner.getSelectedItem()));
        values.put("loft", Utility.parseDecimal((String) loftSpinner.getSelectedItem()));
        updateClubValues(values);
	}

	/**
	 * クラブ情報を初期設定値にリセットする。
	 */
	final void resetClubValues() {
		// Restores the defaults stored for the current clubType in clubTypesTable; when no row
		// matches, the empty name and zero values below are used instead.
		SwingDataDBUtility db = new SwingDataDBUtility(context, false);
		String rClubName = "";
		int rClubBrand = 0;
		double rClubLength = 0.0;
		double rClubLie = 0.0;
		double rClubLoft = 0.0;
		final String[] projection = { "_id",
		        "swingClubName",
		        "clubBrand",
		        "clubType",
		        "length",
		        "lie",
		        "loft" };
		final String sel = "clubType = ?";
		String[] selArgs = {String.valueOf(clubType)};
		Cursor cursor = db.queryTable(clubTypesTable, projection, sel, selArgs, null, null, null);
		// Only the first matching row is read.
		if (cursor != null && cursor.moveToNext()) {
		    final int indexName = cursor.getColumnIndex("swingClubName");
		    final int indexBrand = cursor.getColumnIndex("clubBrand");
			final int indexLength = cursor.getColumnIndex("length");
			final int indexLie = cursor.getColumnIndex("lie");
			final int indexLoft = cursor.getColumnIndex("loft");
			rClubName = cursor.getString(indexName);
			rClubBrand = cursor.getInt(indexBrand);
			rClubLength = cursor.getDouble(indexLength);
			rClubLie = cursor.getDouble(indexLie);
			rClubLoft = cursor.getDouble(indexLoft);
        }
        // The cursor is closed before the view updates so it is released even when no row was
        // found.
        db.closeCursor(cursor);

		// The raw default name is passed through getClubDisplayName before it becomes clubName and
		// is shown.
		clubName = db.getClubDisplayName(rClubName);
		clubNameText.setText(clubName);

        // The type spinner is reselected by the nickname's position in clubTypeNames, which
        // loadClub filled.
        clubTypeSpinner.setSelection(clubTypeNames.indexOf(ClubProperties.getNickname(this, clubType)), true);
        brandSpinner.setSelection(rClubBrand, true);
        // Category 4 selects the putter formats, which must match populateSpinners. For example, a
        // length of 34.5 becomes "34.5" for a putter and "34.50" otherwise; a value not on the
        // current list's step grid gives -1 from indexOf.
        boolean isPutter = ClubProperties.getCategory(clubType) == 4;
        lengthSpinner.setSelection(lengthOptions.indexOf(String.format(Locale.ENGLISH, isPutter ? "%.1f" : "%.2f", rClubLength)), true);
        lieSpinner.setSelection(lieOptions.indexOf(String.format(Locale.ENGLISH, isPutter ? "%.0f" : "%.2f", rClubLie)), true);
        loftSpinner.setSelection(loftOptions.indexOf(String.format(Locale.ENGLISH, isPutter ? "%.1f" : "%.2f", rClubLoft)), true);
        Toast.makeText(context, R.string.club_edit_reset_message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * クラブの情報を読み出す。
	 * 変数へは「length」「lie」「loft」、設定に使う値だけを代入すれば良い。
	 * 他の変数は使用されない。
	 */
	private double[] loadClubMeasures() {
		// Fallback centers for the option ranges, kept when clubTypesTable has no row for
		// clubType.
		double defaultLength = 45.0;
		double defaultLie = 40.0;
		double defaultLoft = 35.0;
		// クラブの数値(互換性あるクラブ)を再設定。
		SwingDataDBUtility db = new SwingDataDBUtility(context, false);
        // When adding, both the current measures and the range centers come from the type row.
        // When editing, the measures come from the club's own row and the centers from its type
        // row, so the lists span the type's defaults while showing the club's own values.
        boolean isAddNew = "com.talbeza.android.scotto.measure.ClubEditActivity.ACTION_ADD_NEW_CLUB".equals(action);
    	Cursor cursor;
        if (isAddNew) {
            // 新規クラブの場合、クラブ種別のデフォルト情報で表示。
			final String[] projection = { "_id", "length", "lie", "loft" };
			final String sel = "clubType = ?";
			String[] selArgs = new String[]{String.valueOf(clubType)};
			cursor = db.queryTable(clubTypesTable, projection, sel, selArgs, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
			    final int index_length = cursor.getColumnIndexOrThrow("length");
			    final int index_lie    = cursor.getColumnIndexOrThrow("lie");
			    final int index_loft   = cursor.getColumnIndexOrThrow("loft");

			    // In add-new mode the same type values fill both the fields and the defaults, so
			    // each spinner starts at the middle of its range.
			    this.length = cursor.getDouble(index_length);
			    this.lie    = cursor.getDouble(index_lie);
			    this.loft   = cursor.getDouble(index_loft);

			    defaultLength = cursor.getDouble(index_length);
			    defaultLie    = cursor.getDouble(index_lie);
			    defaultLoft   = cursor.getDouble(index_loft);
			}
        } else {
            // ユーザーの選択したラインナップから読み込む。
            // ラインナップに任意のクラブ種別が無い場合、取得できない。
            String selectedClubId = Utility.loadPreference(this, "selectedClubIdForEdit", "");
            Log.d("ClubEditActivity", "selectedClubId = " + selectedClubId);
        	final String[] projection = { "_id", "swingClubName", "clubBrand", "length", "lie", "loft" };
        	final String sel = "_id = ?";
        	String[] selArgs = new String[]{selectedClubId};
            // ユーザーの実際に選択したクラブの角度を取得する。
        	cursor = db.queryTable(clubsTable, projection, sel, selArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                final int index_length = cursor.getColumnIndexOrThrow("length");
                final int index_lie    = cursor.getColumnIndexOrThrow("lie");
                final int index_loft   = cursor.getColumnIndexOrThrow("loft");
                this.length = cursor.getDouble(index_length);
                this.lie    = cursor.getDouble(index_lie);
                this.loft   = cursor.getDouble(index_loft);
            }
            // The first cursor is closed here because the variable is reused for the type query,
            // which is closed after the branch.
            db.closeCursor(cursor);
            // 制限範囲拡大の基準となるクラブの種別のデフォルト角度を取得する。
			final String[] projection2 = { "_id", "swingClubName", "length", "lie", "loft" };
			final String sel2 = "clubType = ?";
			String[] selArgs2 = new String[]{String.valueOf(clubType)};
			cursor = db.queryTable(clubTypesTable, projection2, sel2, selArgs2, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                final int index_length = cursor.getColumnIndexOrThrow("length");
                final int index_lie    = cursor.getColumnIndexOrThrow("lie");
                final int index_loft   = cursor.getColumnIndexOrThrow("loft");
                defaultLength = cursor.getDouble(index_length);
                defaultLie    = cursor.getDouble(index_lie);
                defaultLoft   = cursor.getDouble(index_loft);
            }
        }
        // Closes the single add-new cursor or the second edit-mode cursor.
        db.closeCursor(cursor);
        // 配列に値を詰めて返す。
        double[] defaults = {defaultLength, defaultLie, defaultLoft};
        return defaults;
	}

	/**
	 * スピナーデータ設定
	 */
	final void populateSpinners() {
		// 初期値を読み込み、範囲を設定する。
		double defaults[] = loadClubMeasures();
		double defaultLength = defaults[0];
		double defaultLie = defaults[1];
		double defaultLoft = defaults[2];

		// パターかどうか判定する
		boolean isPutter = false;
		// Category 4 switches to the fixed putter ranges and shorter formats.
		if (ClubProperties.getCategory(clubType) == 4) {
		    isPutter = true;
		}
		double from = 0.0;
		double to = 0.0;
		double step = 0.0;
		// 最小値・最大値・変化量をパターの場合と他のクラブの場合で変える。
		if (isPutter) {
		    from = 36.0;
		    to = 32.0;
		    step = 0.5;
		} else {
		    from = defaultLength + 10.0;
		    to = defaultLength - 10.0;
		    step = 0.25;
		}
		String lFormat = "%.2f";
        if (isPutter) {
            lFormat = "%.1f";
        }
        lengthOptions = new ArrayList();
        // Counts down from `from` to `to` inclusive, so the list is descending. The putter length
        // list runs 36.0, 35.5, …, 32.0, which is 9 entries.
        for ( double v  = from; v  >= to; v -= step) {
            lengthOptions.add(String.format(Locale.ENGLISH, lFormat, v));
        }
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, lengthOptions);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        lengthSpinner.setAdapter(adapter);
        // The current length is formatted the same way as the entries; a value outside the range
        // or off the step grid is not found and indexOf gives -1.
        String s = String.format(Locale.ENGLISH, lFormat, length);
        boolean translate = true;
        lengthSpinner.setSelection(lengthOptions.indexOf(s), translate);

        // Putter lie runs 80 down to 60 in steps of 1 with no decimals, giving 21 entries.
        if (isPutter) {
            from = 80.;
            to = 60.0;
            step = 1.0;
        } else {
            from = defaultLie + 10.0;
            to = defaultLie - 10.0;
            step = 0.25;
        }
        String vFormat = "%.2f";
        if (isPutter) {
            vFormat = "%.0f";
        }
        lieOptions = new ArrayList();
        for (double v = from; v >= to; v -= step) {
            lieOptions.add(String.format(Locale.ENGLISH, vFormat, v));
        }
        adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, lieOptions);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        lieSpinner.setAdapter(adapter);
        s = String.format(Locale.ENGLISH, vFormat, lie);
        
        lieSpinner.setSelection(lieOptions.indexOf(s), true);
        
        // Putter loft runs 10.0 down to 0.0 in steps of 0.5, giving 21 entries.
        if (isPutter) {
            from = 10.0;
            to = 0.0;
            step = 0.5;
        } else {
            from = defaultLoft + 10.0;
            to = defaultLoft - 10.0;
            step = 0.25;
        }
        String ayFormat = "%.2f";
        if (isPutter) {
            ayFormat = "%.1f";
        }
        loftOptions = new ArrayList();
        for (double v = from; v >= to; v -= step) {
            loftOptions.add(String.format(Locale.ENGLISH, ayFormat, v));
        }
        adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, loftOptions);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        loftSpinner.setAdapter(adapter);
        // A stored position takes priority over matching the loft value.
        if (selectedLoftIndex != -1) {
        	loftSpinner.setSelection(selectedLoftIndex);
        } else {
            s = String.format(Locale.ENGLISH, ayFormat, loft);
            loftSpinner.setSelection(loftOptions.indexOf(s), true);
        }
	}

	/**
	 * タイトルバーの「完了」ボタン押下時
	 * @param v ビュー
	 */
	@SuppressWarnings("unused")
	public void clickTitleBarFinish(View v) {
	}

	/**
	 * タイトルバーの「保存」ボタン押下時
	 * @param v ビュー
	 */
	@SuppressWarnings("unused")
	public void clickTitleBarLeft(View v) {
	    // Adding inserts a new row and returns its id. Otherwise the existing row clubId is
	    // updated.
	    if ("com.talbeza.android.scotto.measure.ClubEditActivity.ACTION_ADD_NEW_CLUB".equals(action)) { 
            // クラブの新規追加の場合
        	// 設定をデータベースに蓄積し、新規クラブのIDを結果として返す。
	    	long newClubId = insertNewClub();
	        Intent intent = new Intent();
	        intent.putExtra("extra_new_club_id", newClubId);
	        // Result code 2 carries the new id under extra_new_club_id; the edit path sets no
	        // result.
	        setResult(2, intent);
	    } else {
	        saveClub();
	    }
		// Runs in both paths, including after a failed insert or update.
		finish();
	}

	/**
	 * タイトルバーの「右側ボタン」ボタン押下時
	 * @param v ビュー
	 */
	@SuppressWarnings("unused")
	public void clickTitleBarRight(View v) {
		// Id 1 builds the reset, copy and delete menu in onCreateDialog.
		showDialog(1);
	}

	/*
	 * ホームキー処理
	 * @see com.talbeza.android.scotto.CommonActivity#onHomeKeyPressed()
	 */
	@Override
	protected void onHomeKeyPressed() {
	    super.onHomeKeyPressed();
        // The screen closes after the common home-key handling.
        finish();
	}

	/**
	 * アクティビティ 起動時処理
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The application context is kept rather than the activity and is reused for the database
		// helpers and widgets created later.
		context = this.getApplicationContext();

		Intent intent = getIntent();
        action = intent.getAction();
        // 画面表示処理
		View v = LayoutInflater.from(this).inflate(R.layout.club_edit, null);
		setContentView(v);
		// 下段ボタン
		View lowerTab = findViewById(R.id.lower_tab);
		Utility.focusLowerTab((LinearLayout)lowerTab, 0);
		// タイトルバーボタン
		Button tbb = (Button)findViewById(R.id.button_title_left);
		tbb.setVisibility(View.VISIBLE);
		tbb.setText(R.string.comment_save_button_label);
		tbb = (Button)findViewById(R.id.button_title_right);
		tbb.setText(R.string.club_edit_menu);
		boolean isAddNew = "com.talbeza.android.scotto.measure.ClubEditActivity.ACTION_ADD_NEW_CLUB".equals(action);
		// The menu button is hidden when adding, so the menu dialog opens only for an existing
		// club.
		tbb.setVisibility(isAddNew ? View.INVISIBLE : View.VISIBLE);
		// タイトルバー
		TextView title = (TextView)findViewById(R.id.titlebar_title);
		title.setText(isAddNew ? R.string.club_edit_title_add : R.string.club_edit_title);
		// 各ビュー取得
		clubNameText = (TextView)findViewById(R.id.club_edit_club_name_text);
		clubTypeSpinner = (CustomSpinner)v.findViewById(R.id.club_edit_club_type);
		brandSpinner = (CustomSpinner)v.findViewById(R.id.club_edit_club_brand);
		lengthSpinner = (CustomSpinner)v.findViewById(R.id.club_edit_club_length);
		lieSpinner = (CustomSpinner)v.findViewById(R.id.club_edit_club_lie);
		loftSpinner = (CustomSpinner)v.findViewById(R.id.club_edit_club_loft);
		clubNameButton = (Button)findViewById(R.id.club_edit_club_name);

		// クラブ名編集ボタン
		clubNameButton.setOnClickListener(new ClubEditDialogClickListener(this));

		// タイプ
		clubTypeSpinner.setTitle(R.string.club_edit_type);
		// キャンセル
		clubTypeSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
		// Only the type spinner gets a selection listener; brand, length, lie and loft changes are
		// read only when saving.
		clubTypeSpinner.setOnItemSelectedListener(new ClubSpinnerListener(this));

		// ブランド(参考情報であり、選択されても表示を切り替えない)
		brandSpinner.setTitle(R.string.club_edit_brand);
		brandSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

		// length
		lengthSpinner.setTitle(R.string.club_edit_length);
		lengthSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

		// lie
		lieSpinner.setTitle(R.string.club_edit_lie);
		lieSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

		// loft
		loftSpinner.setTitle(R.string.club_edit_loft);
		loftSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

		// 電話イベントリスナー（Scottoインターフェース部）
		phoneListener = new ClubEditCallStateListener(this);
	}

	/**
	 * ダイアログ作成
	 * @param id ｉｄ
     * @param bundle 付加情報
	 * @return　ダイアログ
	 */
	@Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
		// Id 0 creates its dialog early to attach a show listener. Ids 1 and 2 are created at the
		// end, and any other id yields a plain empty AlertDialog.
		Dialog dm = null;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setIcon(0);

    	if (id == 0) {

    		// クラブ名称入力
    		dlg.setTitle(R.string.dialog_title_edit_club_name);
    		// Name input dialog: the EditText is shared by the confirm and show listeners.
    		final EditText input = new EditText(context);
    		InputFilter[] input_filters = new InputFilter[1];
	        // Input is capped at 20 characters.
	        input_filters[0] = new InputFilter.LengthFilter(20); // 最大20文字
	        input.setFilters(input_filters);
    		dlg.setView(input);
    		dlg.setNegativeButton(R.string.common_button_label_cancel, new ClubEditDismissListener(this));
			dlg.setPositiveButton(R.string.common_button_label_ok, new ClubNameInputConfirmListener(this, input));
    		dm = dlg.create();
    		dm.setOnShowListener(new ClubNameInputShowListener(this, input));

		} else if (id == 1) {

			// メニュー注釈
			{
				// メニュータイトル
				String title = getString(R.string.club_edit_menu);
				final Locale locale = Locale.getDefault();
				// In a Japanese locale the title is NFKC-normalized, which maps full-width letters
				// and digits to their standard forms.
				if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
					// 日本語の場合のみNFKC正規化
					title = Normalizer.normalize(title, Normalizer.Form.NFKC);
				}
				dlg.setTitle(title);
			}

			SwingDataDBUtility dbutil = new SwingDataDBUtility(this);
			List data = new ArrayList();
			data.add(Utility.buildListItem(context,
				R.string.club_edit_menu_reset, "", true, null, 1, false));
			data.add(Utility.buildListItem(context,
				R.string.club_edit_menu_copy, "", true, null, 2, false));
			// The delete entry is added only when more than one club exists, so list positions
			// differ between cases; the listener receives the data list rather than relying on
			// fixed positions.
			if (dbutil.getClubCount() > 1) {
			    // クラブが1件しかない場合は、削除メニューを表示しない。
				data.add(Utility.buildListItem(context,
					R.string.club_edit_menu_delete, "", true, null, 3, false));
			}
			final int[] to = {R.id.device_text};
			final String[] from = {"title"};
			SimpleAdapter adapter = new SimpleAdapter(this,
				data, R.layout.normal_list_item, from, to);
			// Choosing an entry is handled by ClubEditMenuClickListener with this activity and the
			// item list.
			dlg.setAdapter(adapter, new ClubEditMenuClickListener(this, data));
			dlg.setNegativeButton(R.string.club_edit_menu_close, null);

		} else if (id == 2) {

			// 削除確認
			dlg.setMessage(R.string.club_edit_delete_confirm_message);
    		dlg.setNegativeButton(R.string.common_button_label_cancel, new ClubEditCancelListener(this));
    		// Delete confirmation: OK goes to ClubDeleteConfirmListener and cancel to
    		// ClubEditCancelListener.
    		dlg.setPositiveButton(R.string.common_button_label_ok, new ClubDeleteConfirmListener(this));

		}

		// Every branch except id 0 leaves dm null and is built from the builder here.
		if (dm == null) {
			dm = dlg.create();
		}
		return dm;
	}

    /**
     * コールバック：アクティビティ Pause時
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 電話イベントリスナーを廃棄（Scotto独自インターフェース）
        TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // LISTEN_NONE stops the call-state callbacks registered in onResume while the screen is
        // not in front.
        manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

    }

	/**
	 * コールバック：アクティビティ Resume時
	 */
    @Override
	public void onResume() {
		super.onResume();

		// 電話イベントリスナー登録（Scotto独自インターフェース）
        TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Runs on every resume, so the screen reloads from the database after returning from
        // another screen.
        loadClub();
    }

    public void loadClub() {

        SwingDataDBUtility swingdb = new SwingDataDBUtility(context, false);
        // Table names are resolved here on each load, before any other method reads them.
        clubsTable = swingdb.getClubTableName();
        clubTypesTable = swingdb.getDefaultClubTableName();

        String rName = "";
        int rClubBrand = 0;
    	Cursor cursor = null;
    	// クラブ情報取得
        if ("com.talbeza.android.scotto.measure.ClubEditActivity.ACTION_ADD_NEW_CLUB".equals(action)) {
            // 新規追加の場合
			final String[] projection = { "_id", "swingClubName", "clubBrand", "clubType" };
			final String sel = "clubType = ?";
			// A new club starts from the type row whose clubType is 400, and clubType and brand
			// are taken from that row.
			String[] selArgs = new String[]{"400"};
			cursor = swingdb.queryTable(clubTypesTable, projection, sel, selArgs, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
                final int index_name = cursor.getColumnIndex("swingClubName");
                final int index_type = cursor.getColumnIndex("clubType");
                final int index_brand = cursor.getColumnIndex("clubBrand");
                rName = cursor.getString(index_name);
                // In add-new mode the template name is always converted with getClubDisplayName.
                rName = swingdb.getClubDisplayName(rName);
                clubType = cursor.getInt(index_type);
                rClubBrand = cursor.getInt(index_brand);
			}
        } else {
            // ユーザーの選択したラインナップから読み込む。
            // ラインナップに任意のクラブ種別が無い場合、取得できない。
            String selectedClubId = Utility.loadPreference(this, "selectedClubIdForEdit", "");
            Log.d("ClubEditActivity", "selectedClubId = " + selectedClubId);
			final String[] projection = { "_id", "swingClubName", "clubBrand", "clubType" };
			final String sel = "_id = ?";
			String[] selArgs = new String[]{selectedClubId};
            // ユーザーの実際に選択したクラブの情報を取得する。
        	cursor = swingdb.queryTable(clubsTable, projection, sel, selArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                final int index_id = cursor.getColumnIndex("_id");
                final int index_name = cursor.getColumnIndex("swingClubName");
                final int index_type = cursor.getColumnIndex("clubType");
                final int index_brand = cursor.getColumnIndex("clubBrand");
                clubId = cursor.getInt(index_id);
                rName = cursor.getString(index_name);
                clubType = cursor.getInt(index_type);
                rClubBrand = cursor.getInt(index_brand);
            }
            swingdb.closeCursor(cursor);
			final String[] projection2 = { "_id", "swingClubName" };
			final String sel2 = "clubType = ?";
			String[] selArgs2 = new String[]{String.valueOf(clubType)};
			cursor = swingdb.queryTable(clubTypesTable, projection2, sel2, selArgs2, null, null, null);
            // The type default row is read only to decide how the club's name is displayed.
            if (cursor != null && cursor.moveToNext()) {
                final int index_id = cursor.getColumnIndex("_id");
                final int index_name = cursor.getColumnIndex("swingClubName");
                int rClubId = cursor.getInt(index_id);
                String rClubName = cursor.getString(index_name);
                // The display name replaces the stored name only when the club's id and raw name
                // equal those of the type's default row; otherwise the name shows as stored.
                if (rClubId == clubId && rName.equals(rClubName)) {
                    rName = swingdb.getClubDisplayName(rClubName);
                }
            }

        }
        // Closes the template cursor or the second edit-mode cursor.
        swingdb.closeCursor(cursor);
        clubName = rName;

		clubNameText.setText(clubName);

		// ブランド
		String[] brandNames = getResources().getStringArray(R.array.club_brand_names);
		ArrayAdapter aa = new ArrayAdapter(this,
			android.R.layout.simple_spinner_item,
			brandNames);
		aa.setDropDownViewResource(R.layout.checked_list_item);
		brandSpinner.setAdapter(aa);
        // The stored brand value is used directly as the spinner position, matching how saveClub
        // and insertNewClub store it.
        brandSpinner.setSelection(rClubBrand, true);

		String[] columns = { "clubType" };
	    
		// アプローチ以外のクラブ種類
		clubTypeKeys = new ArrayList();
		clubTypeNames = new ArrayList();

		// アプローチ以外のクラブ種別を取得する
		final String sel = "isApproach = ?";
		String[] selArgs = new String[]{"0"};
		// Only types with isApproach 0 are listed; each key is kept as a string and converted to
		// Integer for its nickname.
		cursor = swingdb.queryTable(clubTypesTable, columns, sel, selArgs, null, null, null);
		while(cursor != null && cursor.moveToNext()) {
            final int index_ct = cursor.getColumnIndex("clubType");
            String ct = cursor.getString(index_ct);
            clubTypeKeys.add(ct);
            Integer ict = Integer.valueOf(ct);
            clubTypeNames.add(ClubProperties.getNickname(this, ict));
		}

		// daoクローズ
		swingdb.closeCursor(cursor);

		aa = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item,
                clubTypeNames);
        aa.setDropDownViewResource(R.layout.checked_list_item);
        clubTypeSpinner.setAdapter(aa);
        
        String theClub = ClubProperties.getNickname(this, clubType);
        // クラブのニックネーム
        int index = clubTypeNames.indexOf(theClub);
        boolean translate = true;
        clubTypeSpinner.setSelection(index, translate);
	}

}
