/*
 * Lists the user's stored swing records and builds the database query that picks them. onCreate
 * reads the sample-mode preference and the intent extras, and onResume runs setupViews and
 * setListData, which calls loadListItems and queryCursor. queryCursor turns the list mode held by
 * FilterState (normal, favourite or filter) and the saved filter preferences into a SQL selection
 * with bind arguments. loadListItems then drops rows whose head speed or stimp is out of range,
 * puts a date header before each new day, and passes the shown ids back to FilterState. The int
 * viewMode sets the title, the tab buttons, the delete buttons and the pro-swing list through
 * refreshViews.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.api.ResultCode;
import com.talbeza.android.scotto.api.SyncCompletionListener;
import com.talbeza.android.scotto.api.SyncSwingDataTask;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.scotto.measure.MeasureActivity;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.ListMode;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 映像保管データ一覧画面
 *
 */
public class StoreDataListActivity extends CommonActivity implements SyncCompletionListener, ModeSelectorListener {
	private static final String logTag = StoreDataListActivity.class.getSimpleName();
	/**
	 * Passed as the LIMIT of the query, so at most this many rows are read before the in-memory
	 * speed and stimp filters run.
	 */
	private static final int SHOW_ROW_COUNT = 350;

	/**
	 * Display mode read by refreshViews and the adapter: 0 and 3 hide row delete buttons, 1 and 2
	 * show them, and 2 also sets the selection title; setupViews sets 2 or 3 from the stored
	 * activity id.
	 */
	int viewMode = 0;
	private ListView proSwingListView;
	/**
	 * Read from the "CompareMode" intent extra, -1 when absent; the value 1 makes setupViews
	 * switch to compare display.
	 */
	int compareMode = -1;
	/**
	 * Read from the "isSampleMode" preference in onCreate; when true the query has no account
	 * filter and every row is listed without date headers.
	 */
	Boolean sampleMode = false;
	/**
	 * Passed to every FilterState call, so compare and non-compare lists keep separate mode and id
	 * state; only setupViews sets it, and it is never reset to false.
	 */
	boolean comparing = false;

	/**
	 * Set from the intent extra; when non-null the query is limited to this userName, no date
	 * headers are made, and back navigation returns to SwingDataListActivity.
	 */
	private String selectedProName = null;
	private Button leftTitleButton;
    private Button rightTitleButton;
    private Button editFilterButton; //[意匠］レンジ左のレンジ条件変更ボタン

    private Button modeLeftButton; //!< ノーマルモードボタン
    private Button modeCenterButton; //!< お気に入りモードボタン
    private Button modeRightButton; //!< フィルタモードボタン

	/**
	 * Checked by cancelQuery, which runs on pause and when views are disabled.
	 */
	SyncSwingDataTask queryTask;
	/**
	 * Filled by loadListItems with header and data items in display order and handed to the
	 * adapter; cleared on pause and on each mode change.
	 */
	protected ArrayList<StoreDataItem> listItems = new ArrayList<StoreDataItem>();
	protected ListView listView;
	protected TextView emptyMessageView;
	private StoreDataListAdapter adapter;
	private LoginAccount clientIdentifier;

	Context context;

	/**
	 * チェックされているかどうかのindexを保持する
	 * @param indName チェックしている項目の項目表示文字列群を得るためのstring-array型が入っているリソースid.
	 * @param key Preferenceに保存してあるチェックしている項目に対応したキーの先頭の部分(他のチェックされている項目とはindexで判別)
	 * @return チェックされている項目のindex
	 */
	private ArrayList<String> getCheckedIndices(int indName, String key){
		// Each entry of the string array stands for one checkbox, so its length bounds the
		// preference indices that are read.
		int chNum = getResources().getStringArray(indName).length;
		ArrayList<String> checkedList = new ArrayList<String>();

		for(int i = 0; i < chNum; i++){
			// The key is the prefix plus the index, and a missing preference reads as "false".
			// Example: prefix "spin", three names, with spin0 and spin2 true, returns ["0", "2"].
			String stashValue = Utility.loadPreference(context, String.format(Locale.ENGLISH, key+"%d", i), "false");
			boolean checkBoxState = Boolean.parseBoolean(stashValue);

			if(checkBoxState){
				checkedList.add(String.valueOf(i));
			}
		}
		return checkedList;
	}

	/**
	 * ビューの更新
	 * @param mode 映像保管データ一覧の表示モード
	 */
	void refreshViews(int mode){
		// Title and tab buttons are set first, and updateDeleteButtons also pushes the mode into
		// the adapter so rows bound later match.
		updateTitle(mode);
		updateTabButtons(mode);
		updateDeleteButtons(mode);
		updateProSwingVisibility(mode);
	}

    /**
     * モード切り替え処理
     * @param listMode モード(ノーマル、お気に入り、フィルター)
     */
    private void applyMode(ListMode listMode) {
        // FilterState に変更を通知
        FilterState.getInstance().setMode(listMode, this.comparing);

        // ボタンの状態を更新
        this.updateModeButtons();

        // リストを再描画
        this.listItems.clear();
        // listItems is cleared first so the list is rebuilt under the new FilterState mode instead
        // of keeping rows from the old one.
        this.setListData();
        this.refreshViews(this.viewMode);
    }

	/**
	 * @param str 新たに検索条件に加えることでwhere文を完全なものとするための文字列
	 * @param cond abstractなwhere文を表す
	 */
	private void addCondition(String str, ArrayList<String> cond){
		// str only decides whether to add anything: it is not put into the clause, which is cond
		// joined with no separator; callers pass the raw preference or joined list so an empty
		// value adds no condition.
		if(!str.equals("")){
			String condStr = Utility.joinList(cond, "");
			searchConditions.add(condStr);
		}
	}

	/**
     * 日付の検索条件文字列を作り、検索条件に加える
     * @param dateStr 年月日を示す文字列
     * @param start trueなら時分秒"000000"以降、falseなら"235959"以前を条件とする
     */
    private void createDateSearchCondition(String dateStr, boolean start) {
        Date date = null;
        String datePart = null;
        String timePart = null;
        if (dateStr.isEmpty() == false) {
            try {
                // The day string gets a time suffix so one parse yields a full timestamp; parse
                // failures are logged and leave date null.
                date = DateFormatUtil.parseLocal("yyyyMMddHHmmss", dateStr + (start ? "000000" : "235959"));
            } catch (ParseException e) {
                Log.e(logTag, "createDateSearchCondition() attr parse error. str = " + dateStr);
            }

            // 年月日の取得
            if (date != null) {
                datePart = DateFormatUtil.format("yyyyMMdd", date);
                timePart = DateFormatUtil.format("HHmmss", date);
            }

            // 比較対象となる日付に紐づく条件を検索条件に設定する。
            String endDateCondition =
                "(tb1.swingDate = " + datePart + " and tb1.swingTime" + (start ? " >= " : " <= ") + timePart + ")";
            // With day D and start true this yields "((tb1.swingDate = D and tb1.swingTime >=
            // 000000) or tb1.swingDate > D)", i.e. from the start of D onward; with start false
            // the operators flip and the bound is 235959 on D.
            String addCondition =
                "(" + endDateCondition + " or tb1.swingDate" + (start ? " > " : " < ") + datePart + ")";

            // Adds a clause with no '?' placeholder, so bindArgs stays unchanged and the order of
            // later placeholders is not shifted.
            this.searchConditions.add(addCondition);
        }
    }

	/**
	 * タイトル(中央に表示されている文字列)の変更
	 * @param mode 表示モード
	 */
	private void updateTitle(int mode) {
		// Mode 2 wins over a selected pro name; otherwise the pro name, if present, is shown in
		// place of the summary title.
		if(mode == 2) {
			((TextView) ((FrameLayout)findViewById(R.id.titlebar_layout)).findViewById(R.id.titlebar_title)).setText(R.string.select_data_title);
		} else if (selectedProName != null){ // プロスイング画面からのみ
			((TextView) ((FrameLayout)findViewById(R.id.titlebar_layout)).findViewById(R.id.titlebar_title)).setText(selectedProName);
		} else {
			((TextView) ((FrameLayout)findViewById(R.id.titlebar_layout)).findViewById(R.id.titlebar_title)).setText(R.string.summary_title);
		}
	}

	/**
	 * 映像保管リスト/プロスイングを切り替えるボタンの見え方の切り替え(普通画面の場合のみ切り替え)
	 * @param mode 表示モード
	 */
	private void updateTabButtons(int mode){
		// In sample or pro-name views both title buttons stay hidden whatever the mode; otherwise
		// mode 0 shows only the right button, mode 1 only the left, and other modes neither.
		if(sampleMode || selectedProName != null){
			leftTitleButton.setVisibility(View.INVISIBLE);
            rightTitleButton.setVisibility(View.INVISIBLE);
		} else if(mode == 0){
			leftTitleButton.setVisibility(View.INVISIBLE);
            rightTitleButton.setVisibility(View.VISIBLE);
		} else if(mode == 1){
			rightTitleButton.setVisibility(View.INVISIBLE);
			leftTitleButton.setVisibility(View.VISIBLE);
		} else {
			leftTitleButton.setVisibility(View.INVISIBLE);
            rightTitleButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * プロスイング画面のプロスイングリストの見え方の切り替え
	 * @param mode 表示モード
	 */
	private void updateProSwingVisibility(int mode) {
		// The pro-swing entry list is shown only in modes 0 or 2, outside sample and pro views,
		// and only while FilterState is in normal mode.
		if((mode == 0 || mode == 2) && !sampleMode && selectedProName == null){
			final ListMode listMode = FilterState.getInstance().getMode(this.comparing);
			switch (listMode) {
			case MODE_FAVORITE:
			case MODE_FILTER:
				proSwingListView.setVisibility(View.GONE);
				break;
			default:
				proSwingListView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			proSwingListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 各リスト項目に出てくる削除ボタンの見え方の更新
	 * @param mode 表示モード
	 */
	private void updateDeleteButtons(int mode){
		// Only child views that exist now are changed; rows made later pick up the mode from
		// adapter.setMode below.
		for(int i = 0; i < listView.getChildCount(); i++){
			View view = listView.getChildAt(i);
			// Date header rows are plain TextViews and have no delete button, so they are skipped
			// to avoid a null lookup.
			if(!(view instanceof TextView)){// 日付文字列ヘッダのViewを判別し対応
				View deleteButton = view.findViewById(R.id.storedDataItem_btn_delete);
				if(mode == 0 || mode == 3){
					deleteButton.setVisibility(View.INVISIBLE); // 非表示(領域は確保)
				} else if(mode == 1){
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}

		// adapter is null until setListData has loaded at least one row.
		if(adapter!=null){
			adapter.setMode(mode);
			adapter.notifyDataSetChanged();
		}
	}

	// =========================================================
	// CommonActivityのオーバーライド
	// =========================================================
    @Override
    protected void onViewsEnabledChanged(boolean enabled) {
        // 無効化時は実行中のタスクをキャンセルする
        if (!enabled) {
            // Stops the running sync task while the screen's controls are disabled.
            cancelQuery();
        }
    }
    @Override
    public void onBackPressed() {
		Intent intent;
		boolean isBackToMenu = false;
		// The pro-name branch clears the field before leaving; only the measurement branch calls
		// finish(), and the other two rely on FLAG_ACTIVITY_CLEAR_TOP to leave the stack.
		if(selectedProName != null){
			selectedProName = null;
			intent = new Intent(context, SwingDataListActivity.class);
		} else if(!sampleMode){
			intent = new Intent(context, MeasureActivity.class);
			isBackToMenu = true;
		} else {
			intent = new Intent(context, WelcomeActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // FLAG_ACTIVITY_CLEAR_TOPは他のアクティビティを破棄するための設定
		// Shared record state is reset on every back path before the next screen starts.
		SwingRecordStore.getInstance().clear();
		startActivity(intent);
		if(isBackToMenu){
			finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LifeCycle", "StoreDataListActivity.onCreate");

        setContentView(R.layout.store_data_list);

        this.context = this;

        // Preference のサンプルモード読み込み
        this.sampleMode = Boolean.parseBoolean(Utility.loadPreference(this.context, "isSampleMode", String.valueOf(false)));

        // 下位LowerTab作成とアクティブ選択
        if (!this.sampleMode) {
            // Index 1 of the normal lower tab is marked active; sample mode instead hides this
            // tab, shows lower_tab_2 and marks its index 2.
            LinearLayout lowerTab = (LinearLayout) this.findViewById(R.id.lower_tab);
            Utility.focusLowerTab(lowerTab, 1);
        }
        else {
            // サンプルモード用タブの表示
            LinearLayout lowerTabNormal = (LinearLayout) this.findViewById(R.id.lower_tab);
            lowerTabNormal.setVisibility(View.INVISIBLE);

            LinearLayout lowerTabSample = (LinearLayout) this.findViewById(R.id.lower_tab_2);
            lowerTabSample.setVisibility(View.VISIBLE);

            Utility.focusLowerTab(lowerTabSample, 2);
        }

        this.emptyMessageView = (TextView)findViewById(R.id.empty_message);
		Intent intent = getIntent();
		// Intent extras are read before initViews; setupViews reads compareMode later, in
		// onResume.
		compareMode = intent.getIntExtra("CompareMode", -1);
		selectedProName = intent.getStringExtra("selectedProName");
		initViews();
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        // An unknown id leaves the message empty and the title null, so the dialog has no title.
        String message = "";
        String title = null;
        // Ids 0 to 7 share the SD-card sync error title, while 8 to 11 are network or update
        // messages with no title; this class itself shows only id 8, from onClickModeSelectorMap.
        switch (id) {
        case 0:
            message = this.getString(R.string.dialog_message_sdcard_state_media_mount_read_only);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 1:
            message = this.getString(R.string.dialog_message_sdcard_state_media_removed);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 2:
            message = this.getString(R.string.dialog_message_sdcard_state_media_shared);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 3:
            message = this.getString(R.string.dialog_message_sdcard_state_media_bad_removal);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 4:
            message = this.getString(R.string.dialog_message_sdcard_state_media_cheking);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 5:
            message = this.getString(R.string.dialog_message_sdcard_state_media_nofs);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 6:
            message = this.getString(R.string.dialog_message_sdcard_state_media_unmountable);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 7:
            message = this.getString(R.string.dialog_message_sdcard_state_media_unmounted);
            title = this.getString(R.string.dialog_title_sdcard_sync_error);
            break;
        case 8:
            message = this.getString(R.string.common_network_disable);
            break;
        case 9:
        case 10:
            message = this.getString(R.string.common_network_error);
            break;
        case 11:
            message = this.getString(R.string.dialog_update_failure);
            break;
        default:
            break;
        }

        // setIcon(0) sets no icon; the title is set only when one was chosen above.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(0);
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setPositiveButton(this.getString(R.string.common_button_label_ok), new NoOpDialogListener2(this));

        return builder.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("LifeCycle", "StoreDataListActivity.onDestroy");
    }

    @Override
	protected void onPause() {
		// Cancelling before super.onPause means no background query keeps running once the
		// activity is paused.
		cancelQuery();
		super.onPause();
        Log.d("LifeCycle", "StoreDataListActivity.onPause");
		// Items are dropped on pause because onResume reloads the whole list from the database.
		listItems.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
        Log.d("LifeCycle", "StoreDataListActivity.onResume");
		// setupViews has to run before setListData, since it sets viewMode and comparing, which
		// decide the adapter mode and the FilterState slot.
		setupViews();
		setListData();

		// The exact-class check means subclasses do not overwrite the "selectedProName"
		// preference.
		if(this.getClass() == StoreDataListActivity.class){
			Utility.savePreference(this.context, "selectedProName", this.selectedProName);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("LifeCycle", "StoreDataListActivity.onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("LifeCycle", "StoreDataListActivity.onStop");
    }

    // =========================================================
    // 映像保管データ一覧画面関連メソッド
    // =========================================================

	/**
	 * 初期画面上のパーツの配置
	 */
	private void initViews(){
		// Viewの取得.
		this.proSwingListView = (ListView)findViewById(R.id.pro_swing_listview);

		this.listView = (ListView) findViewById(R.id.listView1);
        this.rightTitleButton = (Button)findViewById(R.id.button_title_right);
		this.leftTitleButton = (Button)findViewById(R.id.button_title_left_finish);
		View measureButton = findViewById(R.id.button_title_left);

		// 映像保管データ一覧画面では「計測」ボタンは隠す
		measureButton.setVisibility(View.GONE);

		this.editFilterButton = (Button)findViewById(R.id.button_edit_filter);

		// モードボタン関連のView取得
        this.modeLeftButton = (Button)findViewById(R.id.store_data_mode_selector_left);
        this.modeCenterButton = (Button)findViewById(R.id.store_data_mode_selector_center);
        this.modeRightButton = (Button)findViewById(R.id.store_data_mode_selector_right);

		initCommonViews();
	}

	/**
	 * Registers the title, mode-selector and tab views that setEnableViews switches together.
	 */
	private void initCommonViews() {
		clearEnableViews();
		addEnableViews(leftTitleButton);
		addEnableViews(rightTitleButton);
		addEnableViews(editFilterButton);
		addEnableViews(modeLeftButton);
		addEnableViews(modeCenterButton);
		addEnableViews(modeRightButton);
		addEnableViews(findViewById(R.id.lower_tab_left));
		addEnableViews(findViewById(R.id.lower_tab_center));
		addEnableViews(findViewById(R.id.lower_tab_right));
	}

	/**
	 * View上のパーツへの値の挿入、フラグの状態の突き合わせ
	 */
	private void setupViews(){
        // Missing preference defaults to 131078, the same value clickTabButtonCenter stores to
        // reset this screen.
        int activityId = Integer.parseInt(Utility.loadPreference(this,
                "storeDataActivityId",
                String.valueOf(131078)));
		// Any of these six stored ids, or compareMode 1, puts the screen into compare display
		// (viewMode 2 with comparing true).
		boolean comparedFlag = activityId == 131076
							|| activityId == 131077
							|| activityId == 131085
							|| activityId == 131086
							|| activityId == 131081
							|| activityId == 131082;

		if(comparedFlag || compareMode == 1){
			viewMode = 2;
			comparing = true;
		}

		((TextView)findViewById(R.id.titlebar_title)).setText(getString(R.string.summary_title));

        // モードボタンの表示更新
        this.updateModeButtons();

		this.rightTitleButton.setOnClickListener(new SwingListTabListener(this));
		this.leftTitleButton.setOnClickListener(new ListTabResetListener(this));
		// Checked after the compare test, so these ids can set viewMode 2 or 3 on their own; any
		// other id keeps the current viewMode.
		if (activityId == 131087) {
			viewMode = 2;
		} else if (activityId == 131089) {
			viewMode = 3;
		}
		refreshViews(viewMode);
        this.modeLeftButton.setText(this.getString(R.string.mode_selector_recent));
        ((ImageView)this.findViewById(R.id.store_data_mode_selector_center_star)).setVisibility(View.VISIBLE);
        this.modeCenterButton.setText("");
        this.modeRightButton.setText(R.string.mode_selector_filter);

		this.editFilterButton.setOnClickListener(new FilterButtonListener(this));

		// The pro-swing list always has exactly one entry; its visibility is decided in
		// updateProSwingVisibility.
		List<String> proNameList = new ArrayList<String>();
		proNameList.add(this.getString(R.string.stored_data_list_pro_swing_data));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.swing_data_item, R.id.swing_pro_name, proNameList);
		proSwingListView.setAdapter(adapter);
		proSwingListView.setOnItemClickListener(new SwingListItemClickListener(this));
		// プロスイングリスト表示制御はupdateProSwingVisibility()で行う
	}

	/**
	 * モードボタン領域更新メソッド
	 */
	final void updateModeButtons(){
		// Each selector button shows its selected background only when it matches the current
		// mode, so exactly one button looks selected.
		final ListMode listMode = FilterState.getInstance().getMode(this.comparing);

		// モードボタンの更新
		this.modeLeftButton.setBackgroundResource((ListMode.MODE_NORMAL  == listMode)
				? R.drawable.three_button_mode_selector_left_selected : R.drawable.three_button_mode_selector_left);
		this.modeCenterButton.setBackgroundResource((ListMode.MODE_FAVORITE  == listMode)
				? R.drawable.three_button_mode_selector_center_selected : R.drawable.three_button_mode_selector_center);
		this.modeRightButton.setBackgroundResource((ListMode.MODE_FILTER  == listMode)
				? R.drawable.three_button_mode_selector_right_selected : R.drawable.three_button_mode_selector_right);

		// フィルター変更ボタンの更新
		this.editFilterButton.setVisibility(ListMode.MODE_FILTER == listMode ? View.VISIBLE : View.GONE);
	}

	/**
	 * 実行中のタスクをキャンセルする.
	 */
	private void cancelQuery() {
		// cancel(false) does not interrupt a running background step, but AsyncTask then calls
		// onCancelled in place of onPostExecute.
		if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
			queryTask.cancel(false);
		}
	}

	/**
	 * 映像保管データ一覧用クエリ作成メソッド
	 */
	protected Cursor queryCursor(SwingDataDBUtility util){
		// Head speed is multiplied by the unit resource in SQL, so swingHeadSpeed arrives in
		// display units; rollDistance is aliased to distance for the cursor lookup.
		final String[] projection = {
				"tb1._id",
				"tb1.swingDate",
				"tb1.swingTime",
				"tb1.isNew",
				"tb1.clubTableId",
				getString(R.string.swing_speed_unit) + " * tb1.swingSpeed as swingHeadSpeed",
				"tb1.faceAngle",
				"tb1.isFavorite",
				"tb1.swingDate",
				"tb1.swingArcType",
				"tb1.impactType",
				"tb1.ballSpinDirection",
				"tb1.handedness",
				"tb1.rollDistance as distance",
				"tb1.stimpOfGreen",
				"tb1.swingClubType"
		};

		// Values must be added in the same order as their '?' placeholders appear in selection,
		// because SQLite binds them by position.
		ArrayList<String> bindArgs = new ArrayList<String>();
		String selection;
		// Records with cloudState '2' are left out in every mode.
		final ListMode listMode = FilterState.getInstance().getMode(this.comparing);
		if (listMode == ListMode.MODE_NORMAL) {
			// ノーマルの時の SQL
		    selection = "not cloudState = '2'";
		} else if (listMode == ListMode.MODE_FAVORITE) { // お気に入り
			// お気に入りのみの SQL
            selection = "not cloudState = '2'"
                + "and not isFavorite = ?";
            // Binds 0 to the placeholder, so only rows whose isFavorite is not 0 remain.
            bindArgs.add(String.valueOf(0));
		} else {
			// Each list holds the checked option indices as strings, read from preferences the
			// filter screen saved.
			ArrayList<String> isNew = getCheckedIndices(R.array.array_is_new_names, "isNew");
			ArrayList<String> isFavorite = getCheckedIndices(R.array.array_favorite_names, "favorite");
			ArrayList<String> stanceWidth = getCheckedIndices(R.array.array_stance_names, "stashSearchStance");
			ArrayList<String> ballSpinDirection = getCheckedIndices(R.array.array_spin_names, "spin");

			String dateAfter = Utility.loadPreference(this.context, "stashSearchDbDateAfter", "");
			String dateBefore = Utility.loadPreference(this.context, "stashSearchDbDateBefore", "");
			String swingarcStart = Utility.loadPreference(this.context, "stashSearchSwingarcStart", "");
			String swingarcEnd = Utility.loadPreference(this.context, "stashSearchSwingarcEnd", "");
			String attackangleStart = Utility.loadPreference(this.context, "stashSearchAttackangleStart", "");
			String attackangleEnd = Utility.loadPreference(this.context, "stashSearchAttackangleEnd", "");
			String loftangleStart = Utility.loadPreference(this.context, "stashSearchLoftangleStart", "");
			String loftangleEnd = Utility.loadPreference(this.context, "stashSearchLoftangleEnd", "");
			String memo = Utility.loadPreference(this.context, "stashSearchTermMemo", "");
			String distanceStart = Utility.loadPreference(this.context, "stashSearchDistanceStart", "");
			String distanceEnd = Utility.loadPreference(this.context, "stashSearchDistanceEnd", "");
			String headDirectionStart = Utility.loadPreference(this.context, "stashSearchFaceangleStart", "");
			String headDirectionEnd = Utility.loadPreference(this.context, "stashSearchFaceangleEnd", "");
			String lieAngleStart = Utility.loadPreference(this.context, "stashSearchLieAngleStart", "");
			String lieAngleEnd = Utility.loadPreference(this.context, "stashSearchLieAngleEnd", "");


			// Joined lists are used both as IN-list contents and as the non-empty check passed to
			// addCondition.
			String selectIsNew = Utility.joinList(isNew, ", ");
			String selectIsFavorite = Utility.joinList(isFavorite, ", ");
			String selectBallSpinDirection = Utility.joinList(ballSpinDirection, ", ");

			// searchConditions is a shared field, so it is cleared here before this filter pass
			// fills it.
			searchConditions.clear();


			// Date bounds come first and take no bind arguments; an empty stored date adds
			// nothing.
			createDateSearchCondition(dateAfter, true);
			createDateSearchCondition(dateBefore, false);
			// Each range bound adds its clause and its bind value together, keeping placeholder
			// and argument order aligned; empty bounds are skipped.
			this.addConditionWithParam(swingarcStart,bindArgs, "tb1.LRHeadDegree >= ?");
			this.addConditionWithParam(swingarcEnd,bindArgs, "tb1.LRHeadDegree <= ?");
			this.addConditionWithParam(attackangleStart,bindArgs, "tb1.UDHeadDegree >= ?");
			this.addConditionWithParam(attackangleEnd,bindArgs, "tb1.UDHeadDegree <= ?");
			this.addConditionWithParam(loftangleStart,bindArgs, "tb1.impactLoftAngle >= ?");
			this.addConditionWithParam(loftangleEnd,bindArgs, "tb1.impactLoftAngle <= ?");
			this.addConditionWithParam(distanceStart,bindArgs, "tb1.rollDistance >= ?");
			this.addConditionWithParam(distanceEnd,bindArgs, "tb1.rollDistance <= ?");
			this.addConditionWithParam(headDirectionStart,bindArgs, "tb1.faceAngle >= ?");
			this.addConditionWithParam(headDirectionEnd,bindArgs, "tb1.faceAngle <= ?");
			this.addConditionWithParam(lieAngleStart,bindArgs, "tb1.impactLieAngle >= ?");
			this.addConditionWithParam(lieAngleEnd,bindArgs, "tb1.impactLieAngle <= ?");

			if(!memo.isEmpty()) {
				ArrayList<String> tmpStr = new ArrayList<String>();
				tmpStr.add("tb1.memo like ?");
				// The memo is wrapped in % wildcards for a substring LIKE match and is bound, not
				// inserted into the SQL text.
				bindArgs.add("%" + memo + "%");
				addCondition(memo, tmpStr);
			}

			// 新着・お気に入りの条件を加算
			if(isNew.size() > 0){
				// Checking any isNew option adds the same "tb1.isNew = 1" clause, whichever index
				// was checked; the favourite block below works the same way.
				ArrayList<String> tmpStr = new ArrayList<String>();
				tmpStr.add("tb1.isNew = ");
				tmpStr.add(String.valueOf(1));

				addCondition(selectIsNew, tmpStr);
			}

			if(isFavorite.size() > 0){
				ArrayList<String> tmpStr = new ArrayList<String>();
				tmpStr.add("tb1.isFavorite = ");
				tmpStr.add(String.valueOf(1));
				addCondition(selectIsFavorite, tmpStr);
			}

			// ヘッド形状条件文字列を加算
			String[] array_club_type_numbers = getResources().getStringArray(R.array.array_club_type_numbers);
			// The i-th "headshape" preference maps to the i-th club type number, so the IN list
			// holds those resource values rather than the indices.
			int count = array_club_type_numbers.length;

			ArrayList<String> headShape = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				if (Boolean.parseBoolean(Utility.loadPreference(this.context, "headshape"+i, "false"))) {
					headShape.add(array_club_type_numbers[i]);
				}
			}

			if(headShape.size() > 0){
				String headShapeStr = Utility.joinList(headShape, ", ");
				ArrayList<String> tmpStr = new ArrayList<String>();
				tmpStr.add("tb1.swingClubType in (");
				tmpStr.add(headShapeStr);
				tmpStr.add(")");
				addCondition(headShapeStr, tmpStr);
			}

			// スタンス幅の条件を加算
			if(stanceWidth.size() > 0){
				// resultList gathers one range clause per checked stance option; tmpList is
				// cleared after each one so the next starts empty.
				ArrayList<String> tmpList = new ArrayList<String>();
				ArrayList<String> resultList = new ArrayList<String>();

				// Example: index "2" gives "10 <= stanceWidth and stanceWidth < 20"; "0" gives "<
				// 5", and any index past "4" gives "40 <= stanceWidth".
				int[] boundaries = {5, 10, 20, 30, 40};

				for(String in : stanceWidth){
					if(in.equals("0")){
						tmpList.add("stanceWidth < " + boundaries[0]);
					} else if(in.equals("1")){
						tmpList.add(boundaries[0] + " <= stanceWidth and stanceWidth < " + boundaries[1]);
					} else if(in.equals("2")){
						tmpList.add(boundaries[1] + " <= stanceWidth and stanceWidth < " + boundaries[2]);
					} else if(in.equals("3")){
						tmpList.add(boundaries[2] + " <= stanceWidth and stanceWidth < " + boundaries[3]);
					} else if(in.equals("4")){
						tmpList.add(boundaries[3] + " <= stanceWidth and stanceWidth < " + boundaries[4]);
					} else {
						tmpList.add(boundaries[4] + " <= stanceWidth");
					}
					resultList.add(Utility.joinList(tmpList, ""));
					tmpList.clear();
				}
				String stanceWidthStr = Utility.joinList(resultList, "or");
				searchConditions.add(" ( " + stanceWidthStr + " ) ");
			}
			// ボール回転方向の条件文字列を加算
			if(ballSpinDirection.size() > 0){
				// Unlike head shape, the checked spin indices themselves are the values in the IN
				// list.
				ArrayList<String> tmpStr = new ArrayList<String>();
				tmpStr.add("tb1.ballSpinDirection in (");
				tmpStr.add(selectBallSpinDirection);
				tmpStr.add(")");
				addCondition(selectBallSpinDirection, tmpStr);
			}

			// With no filter set, filter mode gives the same selection as normal mode.
			if(searchConditions.size() != 0){
				selection = "not cloudState = '2' and " + Utility.joinList(searchConditions, "and");

			} else {
				selection = "not cloudState = '2'";
			}
		}

		// A pro name limits rows by bound userName; otherwise, outside sample mode, rows are
		// limited to the logged-in account's uuid, and sample mode applies no user limit.
		if(selectedProName != null){
			selection += " and userName = ?";
			bindArgs.add(selectedProName);
		} else if(!sampleMode) {
			selection += " and uuid = " + "'" + new LoginAccount(context).getLoginUuid() + "'";
		}

		// Rows come newest first, by date and then by time, capped at SHOW_ROW_COUNT.
		return util.queryTableWithLimit(
				"swingtb tb1",
				projection,
				selection,
				bindArgs.toArray(new String[]{}),
				null,
				null,
				"tb1.swingDate desc, tb1.swingTime desc",
				String.valueOf(SHOW_ROW_COUNT));
	}

	/**
	 * Scratch list of WHERE clauses filled by queryCursor, addCondition and
	 * createDateSearchCondition.
	 */
	private ArrayList<String> searchConditions = new ArrayList<String>();
	@Override
	public void onCompleted(int completedCount, ResultCode resultCode, int param){
		// An auth error returns to MeasureActivity with the stack cleared; otherwise the list
		// reloads only when param is positive.
		if(ResultCode.RESULT_AUTH_ERROR == resultCode){
			Intent intent = new Intent(this, MeasureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if(param > 0){
			setListData();
		}

		// Views are enabled again on every result, including the auth error path.
		setEnableViews(true);
	}
	/**
     * @param bindArg bindArgsに追加する値
     * @param bindArgs bindArgs(上記bindArg用のbindArgs)
     * @param condition condition(上記bindArgと組み合わせるcondition)
     * */
    public void addConditionWithParam(String bindArg,List bindArgs,String condition){
        // Adds nothing for an empty value, so a blank range bound adds neither a clause nor a bind
        // argument.
        if(!bindArg.isEmpty()){
            ArrayList<String> tmpStr = new ArrayList<String>();
            tmpStr.add(condition);
            bindArgs.add(bindArg);
            addCondition(bindArg, tmpStr);
        }
    }

	@Override
	public void clickModeSelectorCenterLeft(View v) {
		// The outer left selector button does nothing; these three handlers switch among the three
		// list modes.
		applyMode(ListMode.MODE_NORMAL);
	}

	@Override
	public void clickModeSelectorCenterRight(View v) {
		applyMode(ListMode.MODE_FAVORITE);
	}

	@Override
	public void clickModeSelectorLeft(View v) {
	    // Do nothing
	}

	@Override
	public void clickModeSelectorRight(View v) {
		applyMode(ListMode.MODE_FILTER);
	}

	@Override
	public void clickTabButtonCenter(View v) {
        // Resetting the stored id to the default means the next setupViews does not enter compare
        // display.
        Utility.savePreference(this, "storeDataActivityId", String.valueOf(131078));

        // SwingRecordStore と FilterState の値をクリアしておく
        SwingRecordStore.getInstance().clear();
        // Each tab handler clears the shared stores before the superclass switches tabs, so the
        // next screen starts without this list's state.
        FilterState.getInstance().clear(true);

        super.clickTabButtonCenter(v);
	}

	@Override
	public void clickTabButtonLeft(View v) {
        // SwingRecordStore と FilterState の値をクリアしておく
        SwingRecordStore.getInstance().clear();
        FilterState.getInstance().clear(true);
		super.clickTabButtonLeft(v);
	}

	@Override
	public void clickTabButtonRight(View v) {
        // SwingRecordStore と FilterState の値をクリアしておく
        SwingRecordStore.getInstance().clear();
        FilterState.getInstance().clear(true);
		super.clickTabButtonRight(v);
	}

	/**
	 * マップボタンを押した時の処理
	 */
	public void onClickModeSelectorMap(View v) {
		// With no network, dialog 8 is shown; with a network only the login account is loaded.
		if( !Utility.isNetworkConnected(this.context)){
			this.showDialog(8);
		} else {
			this.clientIdentifier = new LoginAccount(this.context);
			if (this.clientIdentifier.getLoginRowId() == -1) {
			}
		}
	}

	/**
	 * 一覧データを読み込み、リストに設定する
	 */
	protected void setListData() {
		// loadListItems refills listItems synchronously before the empty check.
		loadListItems();
		if (listItems.isEmpty()) {
			Log.d("GSG", "setListData(): inflater is empty");
			final ListMode listMode = FilterState.getInstance().getMode(this.comparing);
			// Favourite and filter modes share the same empty message; only normal mode uses the
			// plain empty text.
			if (listMode == ListMode.MODE_NORMAL) {
				emptyMessageView.setText(R.string.stored_data_list_is_empty);
			} else if (listMode == ListMode.MODE_FAVORITE) {
				emptyMessageView.setText(R.string.stored_data_list_filter_empty);
			} else {
				emptyMessageView.setText(R.string.stored_data_list_filter_empty);
			}
			emptyMessageView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyMessageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A new adapter is made on each load so it picks up the current viewMode and items.
			DelayedVisibilityRunnable emptyMessageUpdater = new DelayedVisibilityRunnable(emptyMessageView);
			adapter = new StoreDataListAdapter(this, listItems, emptyMessageUpdater);
			adapter.setMode(viewMode);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new StoreDataItemClickListener(this));
		}
	}

	/**
	 * DBから一覧データを読み込み、日付ヘッダを挟みながらlistItemsに詰める
	 */
	protected void loadListItems() {
		// Date label of the last header, compared with each row to decide when a new header is
		// needed.
		String prevDateLabel = null;
		// The stored speed bounds are multiplied by the same unit factor the query applies to
		// swingSpeed, so both sides compare in one unit.
		double speedUnit = Utility.parseDecimal(getString(R.string.swing_speed_unit));
		String speedStartStr = Utility.loadPreference(context, "stashSearchSwingspeedStart", "");
		// An empty bound becomes 0.0 (lower) or 999.9 (upper); bounds are formatted and parsed
		// again so they round like the row values they are compared with.
		double speedStart = Utility.parseDecimal(Utility.formatValue(speedStartStr.length() == 0 ? 0.0
				: Utility.parseDecimal(speedStartStr) * speedUnit));
		String speedEndStr = Utility.loadPreference(context, "stashSearchSwingspeedEnd", "");
		double speedEnd = Utility.parseDecimal(Utility.formatValue(speedEndStr.length() == 0 ? 999.9
				: Utility.parseDecimal(speedEndStr) * speedUnit));
		String stimpStartStr = Utility.loadPreference(context, "stashSearchStimpStart", "");
		// Stimp bounds default to 6.0 and 15.0 and use formatValueA, the same rounding applied to
		// each row's stimp.
		double stimpStart = Utility.parseDecimal(Utility.formatValueA(stimpStartStr.length() == 0 ? 6.0
				: Utility.parseDecimal(stimpStartStr)));
		String stimpEndStr = Utility.loadPreference(context, "stashSearchStimpEnd", "");
		double stimpEnd = Utility.parseDecimal(Utility.formatValueA(stimpEndStr.length() == 0 ? 15.0
				: Utility.parseDecimal(stimpEndStr)));
		// Cleared here too, so calling this directly never adds items twice.
		listItems.clear();
		ArrayList<Integer> idList = new ArrayList<Integer>();
		// The sample-mode flag is passed to the database helper, which decides which database is
		// read.
		SwingDataDBUtility util = new SwingDataDBUtility(context, sampleMode.booleanValue());
		Cursor cursor = queryCursor(util);
		if (cursor != null) {
			// The cursor advances only when a data row is consumed or skipped, not for header
			// items.
			cursor.moveToFirst();
			int stripe = 0;
			// row counts cursor rows, but a header step decrements it so the same row is processed
			// again.
			for (int row = 0; row < cursor.getCount(); row++) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				boolean isNew = cursor.getInt(cursor.getColumnIndex("isNew")) == 1;
				int clubType = cursor.getInt(cursor.getColumnIndex("swingClubType"));
				double headSpeed = cursor.getDouble(cursor.getColumnIndex("swingHeadSpeed"));
				double stimpOfGreen = cursor.getDouble(cursor.getColumnIndex("stimpOfGreen"));
				double faceAngle = cursor.getDouble(cursor.getColumnIndex("faceAngle"));
				boolean isFavorite = cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1;
				String swingDate = cursor.getString(cursor.getColumnIndex("swingDate"));
				String swingTime = cursor.getString(cursor.getColumnIndex("swingTime"));
				int swingArcType = cursor.getInt(cursor.getColumnIndex("swingArcType"));
				int impactType = cursor.getInt(cursor.getColumnIndex("impactType"));
				int ballSpinDirection = cursor.getInt(cursor.getColumnIndex("ballSpinDirection"));
				int handedness = cursor.getInt(cursor.getColumnIndex("handedness"));
				double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				DelayedVisibilityRunnable emptyMessageUpdater = new DelayedVisibilityRunnable(emptyMessageView);
				this.adapter = new StoreDataListAdapter(this, listItems, emptyMessageUpdater);
				String dateLabel = this.adapter.combineDayAndTime(swingDate, swingTime);
				// Speed and stimp are filtered here rather than in SQL and only in filter mode; a
				// skipped row adds no header and no item.
				if (ListMode.MODE_FILTER == FilterState.getInstance().getMode(this.comparing)) {
					// ヘッドスピード・スティンプの範囲外は除外
					double speed = Utility.parseDecimal(Utility.formatValue(headSpeed));
					// The 1e-08 margin keeps values equal to a bound after rounding inside the
					// range.
					if (speed < speedStart - 1e-08 || 1e-08 + speedEnd < speed) {
						cursor.moveToNext();
						continue;
					}
					double stimp = Utility.parseDecimal(Utility.formatValueA(stimpOfGreen));
					if (stimp < stimpStart - 1e-08 || 1e-08 + stimpEnd < stimp) {
						cursor.moveToNext();
						continue;
					}
				}
				StoreDataItem item = new StoreDataItem();
				// A data item is made when the day matches the last header, or always in sample or
				// pro views, where no headers appear.
				if (prevDateLabel != null && dateLabel.equals(prevDateLabel) || sampleMode || selectedProName != null) {
					item.setId(id);
					item.setNewFlag(isNew);
					item.setClubType(clubType);
					item.setSwingSpeed(headSpeed);
					item.setFaceAngle(faceAngle);
					item.setStarred(isFavorite);
					item.setSwingArcType(swingArcType);
					item.setImpactType(impactType);
					item.setBallSpinDirection(ballSpinDirection);
					item.setStripe(stripe);
					item.setHandedness(handedness);
					item.setDistance(distance);
					// Stripe alternates 0 and 1 for each data item and goes back to 0 after each
					// header.
					if (stripe == 0) {
						stripe = 1;
					} else {
						stripe = 0;
					}
					idList.add(Integer.valueOf(id));
					cursor.moveToNext();
					// Keeps prevDateLabel unchanged when it is set again below.
					dateLabel = prevDateLabel;
				} else {
					// 日付が変わったらヘッダを挟み、同じ行をもう一度処理する
					stripe = 0;
					item.setDay(dateLabel);
					item.setTime(swingTime);
					// Example: rows on days A, A, B give header A, A, A, header B, B; the header
					// step does not move the cursor.
					row--;
				}
				listItems.add(item);
				// After a header, this makes the next pass of the same row match and yield its
				// data item.
				prevDateLabel = dateLabel;
			}
		}
		// The cursor goes to the helper to close even when it is null.
		util.closeCursor(cursor);
		// The query order is newest first, so the ids stored in FilterState run oldest first.
		Collections.reverse(idList);
		FilterState.getInstance().setList(idList, this.comparing);
	}
}
