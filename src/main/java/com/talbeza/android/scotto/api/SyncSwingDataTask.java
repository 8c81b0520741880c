/*
 * Synchronises the swing records in the local database with a server as an AsyncTask. onPreExecute
 * shows a progress dialog, and doInBackground hands off to runInBackground. For sync type 0,
 * syncSwingData fetches the server's changes since the last stored sync time and matches them
 * against local rows in buildSyncLists. classifySwings then splits the result into per-action
 * lists, and six passes work through those lists, publishing a running progressCount. The phase
 * lists, latestRefixTime and progressCount are shared instance state across these steps.
 * onPostExecute and onCancelled close the dialogs, then show the outcome or notify the listener.
 */
package com.talbeza.android.scotto.api;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.base.GsgFileIo;
import com.talbeza.android.scotto.base.Key;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.db.ElderRecordTime;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.SearchKeyListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One instance runs one sync; its ResultCode reaches onPostExecute, and each progress value
 * published is the cumulative count of items handled so far.
 */
public class SyncSwingDataTask extends AsyncTask<Void, Integer, ResultCode> {

	static final String TAG = SyncSwingDataTask.class.getSimpleName();

	/**
	 * Type 1 only switches debugMode on in the constructor; the full sync path in runInBackground
	 * runs for type 0 alone.
	 */
	private static final int SYNC_TYPE_DOWNLOAD = 1;

	/** 同期時に使用するuuid。doInBackgroundでセットする */
	private String uuid;
	/** 
	 * 最新更新時刻
 	 * 自動同期時はDBに保存された最終同期時刻で初期化し、より新しい時刻を取得したら更新します
 	 */
	private String latestRefixTime = null;

	/** SwingDataDBUtilityコンストラクタに指定するデバッグモードフラグ */
	private boolean debugMode = false;

	/**
	 * 同期の完了時に呼び出されるリスナ<br>
	 */
	SyncCompletionListener listener = null;

	// phase1
	private ArrayList localOnlyIds = new ArrayList();     // ローカルにのみ存在していたスイングのリスト(id)
	// phase2
	private ArrayList updateFromServerItems = new ArrayList(); // クラウドからダウンロードする同期項目データのリスト(HashMap)
	private ArrayList deleteFromServerIds = new ArrayList(); // クラウドで削除済みのため、ローカルから削除する同期項目のリスト(id)
	private ArrayList updateToServerIds = new ArrayList(); // クラウドへアップロードする同期項目データのリスト(id)
	private ArrayList deleteToServerIds = new ArrayList(); // クラウドから削除する同期項目のリスト(id)
	/**
	 * buildSyncLists removes each entry it classifies, so the entries left here are server items
	 * matched locally with equal refixTime and a cloudState other than 2.
	 */
	private ArrayList serverSwingList = new ArrayList(); // クラウドから取得したスイングリスト
	// phase3
	private ArrayList newServerItems = new ArrayList(); // クラウドから取得した、ローカルに存在しないスイングのリスト
	private ArrayList updateToServerList = new ArrayList(); // クラウドにアップロードする項目のリスト
	private ArrayList updateFromServerList = new ArrayList(); // クラウドからダウンロードする項目のリスト
	/**
	 * Assigned only in classifySwings, so syncSwingData must call classifySwings before
	 * downloadNewSwings reads it.
	 */
	private ArrayList downloadItems; // クラウドからダウンロードする全項目のリスト

	/**
	 * GSGファイルが存在しないスイングのID一覧
	 */
	ArrayList missingFileIds = new ArrayList();

	/**
	 * A single shared instance, attached to every alert dialog after it is shown.
	 */
	DialogInterface.OnDismissListener dismissListener = new AlertDismissListener(this);

	/** 
	 * 同期中にダイアログなどのUI表示が必要な場合のContext<br>
	 * アプリケーションContextではなく、起動元Activityを指定する --- ダイアログ表示などに利用
	 */
	Context activityContext;
	/** 自動同期、または、一括同期を行うかを示すintフラグ */
	int syncType;
	/**
	 * Reset to 0 before the passes and incremented once per processed item across all passes; it
	 * also goes to the listener.
	 */
	int progressCount;
	/**
	 * Stored at the end of onSyncFinished.
	 */
	ResultCode result;
	private SyncManager serverClient;
	/** プログレスバー付きのプログレスダイアログ */
	ProgressDialog progressDialog;
	/** 確認ダイアログ */
	private AlertDialog alertDialog;
	/**
	 * Holds the kind last passed to showSyncDialog: 0, 1 or 3.
	 */
	int dialogType;

	/**
	 * The context doubles as the listener when it implements SyncCompletionListener; otherwise no
	 * completion callback is made.
	 */
	public SyncSwingDataTask(Context context, int type) {
		this.activityContext = context;
		syncType = type;
		// The screen that starts the sync hears its end when it listens for it.
		if (context instanceof SyncCompletionListener) {
			listener = (SyncCompletionListener) context;
		}
		// Every SwingDataDBUtility this task creates receives this flag.
		if (syncType == SYNC_TYPE_DOWNLOAD) {
			debugMode = true;
		}

		// Each automatic sync task resets the "admitOverDataDel" preference to the string "false"
		// when it is constructed.
		if (syncType == 0) {
			Utility.savePreference(activityContext, "admitOverDataDel", String.valueOf(false));
		}
	}

	/**
	 * Returns the _id of the row whose swingID matches, or 0 when none does.
	 */
	private int getSwingRowId(String swingId) {
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext,
				debugMode);

		int recordId = 0;
		Cursor dbCursor = swingDBUtility.queryTable("swingtb",
				new String[] { "_id" }, "swingID = ?",
				new String[] { String.valueOf(swingId) }, null, null, "_id asc");
		// The loop keeps overwriting, so with duplicate swingIDs the last row in _id order wins,
		// which is the highest _id.
		while (dbCursor.moveToNext()) {
			recordId = dbCursor.getInt(dbCursor.getColumnIndex("_id"));
		}
		swingDBUtility.closeCursor(dbCursor);

		return recordId;
	}

	/**
	 * Every map entry becomes a column, so the map may only hold keys that exist in swingtb; the
	 * fixed columns below overwrite any same-named entries.
	 */
	private long insertSwing(Map map) {
		ContentValues mValues = new ContentValues();
		Set<Map.Entry<String, String>> entrySet = map.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			mValues.put(entry.getKey(), entry.getValue());
		}

		// refixTimes use the fixed-width yyyyMMddHHmmss form, so string order matches time order.
		// latestRefixTime must already be non-null, which fetchServerList ensures for type 0.
		if (this.latestRefixTime.compareTo((String) map.get("refixTime")) < 0) {
			this.latestRefixTime = (String) map.get("refixTime");
		}

		mValues.put("uuid", uuid);

		mValues.put("userName", "");

		mValues.put("deviceId", "");
		mValues.put("isPro", 0);
		mValues.put("cloudState", 3);
		// swingClubType must be a numeric string, or Integer.parseInt throws
		// NumberFormatException.
		int clubType = Integer.parseInt((String) map.get("swingClubType"));
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);
		// The numeric club type is mapped to the record id of the club table.
		mValues.put("clubTableId", swingDBUtility.getClubRecordId(clubType));
		mValues.put("deviceId", "");
		// insertRecord's return value is passed through; downloadSwing treats -1 as failure.
		return swingDBUtility.insertRecord("swingtb", mValues);
	}

	/**
	 * ローカルにのみ存在するスイング1件をサーバへ登録する
	 * @param recordId 対象スイングのID
	 * 
	 * @return ResultCode
	 */
	private ResultCode importSwingFile(int recordId) {

		// ----- ファイル存在チェック+読み込み -----

		String fileName = null;
		// Columns whose value is null are not copied, so they are absent from the upload map.
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);
		Cursor dbCursor = swingDBUtility.queryTable("swingtb", null, "_id = ?",
				new String[] { String.valueOf(recordId) }, null, null, null);

		Map map = new HashMap();

		while (dbCursor.moveToNext()) {
			for (String column : dbCursor.getColumnNames()) {
				String data = dbCursor.getString(dbCursor.getColumnIndex(column));
				if (data != null) {
					map.put(column, data);
				}
			}

			// fileName comes from the last row read; the query is by primary key, so at most one
			// row is expected.
			fileName = dbCursor.getString(dbCursor.getColumnIndex("fileName"));
		}
		swingDBUtility.closeCursor(dbCursor);

		// GSGファイル実体を取得
		File file = new File(fileName);
		final ResultCode result;
		// A missing file is not an error here. The id is kept in missingFileIds, sendNewSwingData
		// skips the item, and onSyncFinished later asks about these ids with dialog 3.
		if (file.canRead() && file.exists()) {
			byte[] byteData = GsgFileIo.readFileBytes(file);
			// The whole file is read into memory and Base64-encoded, then sent under "SwingData"
			// together with the row's columns.
			String encodedFile = PayloadCodec.encodeBase64(byteData);

			map.put("providerID", "0");
			map.put("SwingData", encodedFile);

			// ----- サーバへの登録 -----
			result = ResultCode.RESULT_OK;

			final Map newTextMap = new HashMap();
			serverClient = new SyncManager(activityContext);
			// On success uploadSwing fills newTextMap; the code below reads "SwingID" and
			// "UpdateTime" from it.
			AccountResult syncSsResult = serverClient.uploadSwing(map, newTextMap);
			if (AccountResult.OK != syncSsResult) {
				return ResultCode.RESULT_GETNEWSWINGDATA_ERROR;
			}

			// The server-assigned id is written to column index 0 and the server's UpdateTime to
			// index 3; index 16 is set to 3, as every other successful pass does.
			int swingID = Integer.parseInt((String) newTextMap.get("SwingID"));
			swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);
			swingDBUtility.updateColumnInt(recordId, 0, swingID);

			String refixTime = (String) newTextMap.get("UpdateTime");
			swingDBUtility.updateColumnValue(recordId, 3, refixTime);
			swingDBUtility.updateColumnInt(recordId, 16, 3);
			// UpdateTime is compared as a string, so it advances latestRefixTime only when it
			// sorts later.
			if (latestRefixTime.compareTo(refixTime) < 0) {
				latestRefixTime = refixTime;
			}
		} else {
			missingFileIds.add(recordId);
			result = ResultCode.RESULT_FILE_NOT_EXISTS;
		}

		return result;
	}

	/**
	 * スイング1枚ごとのサーバからの更新を行う
	 * @param swingId 対象スイングのID
	 * @param refixTime 対象スイングの更新日時
	 * 
	 * @return ResultCode
	 */
	private ResultCode updateFromServer(String swingId, String refixTime) {
		// When no local row has this id, recordId is 0 and updateSwingRow is pointed at that id.
		int recordId = getSwingRowId(swingId);
		ResultCode result = ResultCode.RESULT_OK;

		final Map newTextMap = new HashMap();
		serverClient = new SyncManager(activityContext);
		AccountResult syncResult = serverClient.fetchSwing(Integer.parseInt(swingId), newTextMap);
		if (AccountResult.OK != syncResult) {
			result = ResultCode.RESULT_UPDATEFROMSERVER_ERROR;
		} else {
			// The refixTime from the server list overrides any value in the fetched map, and
			// updateSwingRow compares and stores this one.
			newTextMap.put("refixTime", refixTime);
			updateSwingRow(recordId, newTextMap);
		}

		return result;
	}

	/**
	 * スイング1枚ごとのサーバへの更新を行う
	 * @param swingId 対象スイングのID
	 * @param builder サーバから返された更新日時の格納先
	 * 
	 * @return ResultCode
	 */
	private ResultCode updateToServer(String swingId, StringBuilder builder) {
		// If no row matches, the defaults are sent: an empty memo, isNew true and isFavorite
		// false.
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);

		String memo = "";
		Boolean isNew = true;
		Boolean isFavorite = false;
		Cursor dbCursor = swingDBUtility.queryTable("swingtb", null,
				"swingID = ?", new String[] { String.valueOf(swingId) }, null, null,
				"_id asc");
		// Only the first matching row in _id order is read.
		if (dbCursor.moveToFirst()) {
			int index = dbCursor.getColumnIndex("isFavorite");
			if (dbCursor.getInt(index) == 1) {
				isFavorite = true;
			}
			index = dbCursor.getColumnIndex("isNew");
			isNew = dbCursor.getInt(index) == 1;
			memo = dbCursor.getString(dbCursor.getColumnIndex("memo"));
		}
		swingDBUtility.closeCursor(dbCursor);

		ResultCode reHandledResult = ResultCode.RESULT_OK;

		serverClient = new SyncManager(activityContext);
		// The server writes its update time into builder, and updateToServerAll parses it with the
		// pattern "yyyy-MM-dd HH:mm:ss".
		AccountResult syncResult = serverClient.updateSwingMeta(Integer.parseInt(swingId), isFavorite, isNew, memo, builder);
		if (AccountResult.OK != syncResult) {
			reHandledResult = ResultCode.RESULT_UPDATETOSERVER_ERROR;
		}

		return reHandledResult;
	}

	/**
	 * isAdmitDelete decides whether the Yes/No extras are attached. Any dialogType other than 0, 1
	 * or 3 leaves message and captions null.
	 */
	void showSyncDialog(int dialogType, Boolean isAdmitDelete) {
		String message = null;
		String positiveBtnCaption = null;
		String negativeBtnCaption = null;

		// すでにダイアログを表示していたら消す
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		this.dialogType = dialogType;
		switch (dialogType) {
			case 0:
				message = activityContext.getString(R.string.dialog_message_finish_bind_server);
				positiveBtnCaption = activityContext.getString(R.string.common_button_label_ok);
				break;
			case 1:
				message = activityContext.getString(R.string.dialog_message_confirm_stop_connecting_server);
				positiveBtnCaption = activityContext.getString(R.string.common_button_label_yes);
				negativeBtnCaption = activityContext.getString(R.string.common_button_label_no);
				break;
			case 3:
				// The message is formatted with the count of records whose files were missing
				// during upload.
				message = activityContext.getString(R.string.dialog_message_confirm_remove_not_exist_gsg, missingFileIds
						.size());
				positiveBtnCaption = activityContext.getString(R.string.common_button_label_yes);
				negativeBtnCaption = activityContext.getString(R.string.common_button_label_no);
				break;
		}
		showAlertDialog(message, positiveBtnCaption, negativeBtnCaption, isAdmitDelete);
	}

	/**
	 * The map needs numeric strings under "isFavorite" and "isNew", plus "memo" and "refixTime";
	 * Integer.parseInt throws on a missing or non-numeric value.
	 */
	private void updateSwingRow(int recordId, Map map) {
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);
		swingDBUtility.updateColumnInt(recordId, 17,
				Integer.parseInt((String) map.get("isFavorite")));
		swingDBUtility.updateColumnValue(recordId, 19, (String) map.get("memo"));
		swingDBUtility.updateColumnInt(recordId, 15,
				Integer.parseInt((String) map.get("isNew")));
		swingDBUtility.updateColumnInt(recordId, 16, 3);

		// クラウドから取得した最新更新時刻をセット
		if (latestRefixTime.compareTo((String) map.get("refixTime")) < 0) {
			latestRefixTime = (String) map.get("refixTime");
		}

		// The run-wide latestRefixTime is stored, not the map's own refixTime. If an earlier item
		// already pushed latestRefixTime past this item's time, this row receives that later
		// value.
		swingDBUtility.updateColumnValue(recordId, 3, latestRefixTime);
	}

	/**
	 * The positive button is always added, with a listener that receives this task.
	 */
	private void showAlertDialog(String message, String buttonCaption1, String buttonCaption2, Boolean isAdmitDeleteSwingData) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext);
		dialogBuilder.setIcon(0);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(buttonCaption1, new AlertPositiveListener(this));

		// 削除確認の場合は選択肢を「はい、いいえ」の2つ表示する。
		if (isAdmitDeleteSwingData) {
			dialogBuilder.setNegativeButton(buttonCaption2, new AlertNegativeListener(this));
			dialogBuilder.setOnCancelListener(new AlertCancelListener(this));
			dialogBuilder.setOnKeyListener(new SearchKeyListener());
		}

		// show() returns the created dialog; the shared dismiss listener is attached only after
		// the dialog is on screen.
		alertDialog = dialogBuilder.show();
		alertDialog.setOnDismissListener(dismissListener);
	}

	/**
	 * 指定されたディレクトリを作成する。<br>
	 * 
	 * @param targetDir
	 *            作成するディレクトリ
	 * @return 新規に作成した場合はtrue
	 * @throws IOException 
	 *             ディレクトリ作成に失敗した場合、または同名のファイルが存在する場合
	 */
	private static boolean createDirectory(File targetDir) throws IOException {

		// Returns true only when mkdirs created the directory; an existing directory returns
		// false, and an existing non-directory throws.
		boolean result = false;
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs()) {
				throw new IOException("File.mkdir() failed.");
			}
			result = true;

		} else {
			if (!targetDir.isDirectory()) {
				throw new IOException("Cannot create path. " + targetDir.toString() + " already exists"
						+ " and is not a directory.");
			}
		}
		return result;
	}

	/**
	 * スイング1枚ごとのダウンロードを行う
	 * @param swingId 対象スイングのID
	 * @param refixTime 対象スイングの更新日時
	 */
	private ResultCode downloadSwing(String swingId, String refixTime) {

		ResultCode result = ResultCode.RESULT_OK;

		final Map textMap = new HashMap();
		serverClient = new SyncManager(activityContext);
		// fetchSwing fills textMap with the swing's columns, including "swingDataURL", "swingDate"
		// and "swingTime".
		AccountResult syncResult = serverClient.fetchSwing(Integer.parseInt(swingId), textMap);
		if (AccountResult.OK != syncResult) {
			result = ResultCode.RESULT_NG;
		} else {

			SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);

			// 自動同期でローカルのスイング件数が350件の場合
			if ((syncType == 0) && swingDBUtility.getRecordNum() == 350) {

				ElderRecordTime elderRecord = swingDBUtility.getElderRecordTime();
				// サーバから取得するスイングデータが、最も古いスイングデータより
				// 新しい場合、最も古いローカルのスイングデータを削除してダウンロード
				if ((elderRecord.swingDate + elderRecord.swingTime).compareTo(textMap.get("swingDate")
						+ (String) textMap.get("swingTime")) < 0) {
					swingDBUtility.deleteElderRecord();
				} else {
					// The item is skipped and reported as RESULT_OK when it is not newer than the
					// oldest local record, so it still counts as processed.
					return result;
				}
			}

			textMap.put("refixTime", refixTime);
			// The URL is removed so insertSwing does not try to store it as a column; it is only
			// used for the file download.
			String fileUrl = (String) textMap.remove("swingDataURL");

			// Without mounted external storage the generated name is only a timestamp, with no
			// directory and no .gsg extension.
			String fileName = createSwingFileName();
			textMap.put("fileName", fileName);

			serverClient = new SyncManager(activityContext);
			AccountResult swingResult = serverClient.downloadFile(fileUrl, fileName);
			if (AccountResult.OK != swingResult) {
				result = ResultCode.RESULT_NG;
			} else {
				long ret = insertSwing(textMap);
				// insertRecord returns the new row id, and -1 is treated as failure.
				if ((int) ret == -1) {
					result = ResultCode.RESULT_NG;
				}
			}
		}
		return result;
	}

	/**
	 * サーバで削除済みのスイング1つを、ファイルごとローカルから削除<br>
	 * 
	 * @param swingId 削除するスイングデータのID
	 * @return 常にtrue
	 */
	private boolean deleteFromServerOne(String swingId) {
		boolean result = false;
		String fileName = null;
		int recordId = 0;

		// スイングのデータを取得
		SwingDataDBUtility swingDBUtility = new SwingDataDBUtility(activityContext, debugMode);
		// If no row matches, recordId stays 0 and fileName stays null.
		Cursor dbCursor = swingDBUtility.queryTable("swingtb", new String[] {
				"_id", "fileName" }, "swingID = ?", new String[] { String.valueOf(swingId) }, null, null, "_id asc");
		while (dbCursor.moveToNext()) {
			recordId = dbCursor.getInt(dbCursor.getColumnIndex("_id"));
			fileName = dbCursor.getString(dbCursor.getColumnIndex("fileName"));
		}
		swingDBUtility.closeCursor(dbCursor);

		// ローカルのファイルを削除
		try {
			// Only ArrayIndexOutOfBoundsException from the file deletion is caught and logged; the
			// sync then continues.
			result = Utility.deleteFile(fileName);
		} catch (ArrayIndexOutOfBoundsException e) {
			// 例外をログ出力後、同期処理を続行する
			ErrorReporter.getInstance().registerLog("SyncSwingData", e.toString());
			Log.w(TAG, "SyncSwingData: deleteFromServerOne() - ArrayIndexOutOfBoundsException!");

		}
		if (!result) {
			Log.w(TAG, "SyncSwingData: file.delete() failed");
		}
		// ローカルデータベースのデータを削除
		if (swingDBUtility.deleteSwingRecord(recordId) == -1) {
			Log.w(TAG, "SyncSwingData: swingUtil() failed");
		}
		result = true;
		return result;
	}

	/**
	 * サーバ上から、スイング1つを削除し、ローカルのデータも削除する<br>
	 * 
	 * @param swingId 対象スイングのID
	 * 
	 * @return ResultCode
	 */
	private ResultCode deleteToServerOne(String swingId) {
		ResultCode result = ResultCode.RESULT_OK;

		// swingId must be numeric, or Integer.parseInt throws NumberFormatException.
		final int swingIdInt = Integer.parseInt(swingId);

		serverClient = new SyncManager(activityContext);
		AccountResult syncResult = serverClient.deleteSwing(swingIdInt);
		if (AccountResult.OK != syncResult) {
			result = ResultCode.RESULT_DELETETOSERVER_ERROR;
		} else {
			SwingDataDBUtility swingUtil = new SwingDataDBUtility(activityContext, debugMode);
			// The local row is removed only after the server confirms its delete. If the local
			// delete fails, the result is RESULT_NG and deleteToServerAll stops.
			int delSwingID = swingUtil.getRecordIdBySwingId(swingIdInt);
			if (swingUtil.deleteSwingRecord(delSwingID) == -1) {
				Log.w(TAG, "deleteToServerOne: swingDb.delete() failed");
				result = ResultCode.RESULT_NG;
			}
		}
		return result;
	}

	/**
	 * 同期項目リストの分類を行う
	 */
	private void classifySwings() {
		// These two lists are rebuilt on every call. updateToServerIds and deleteToServerIds are
		// instead cleared by syncSwingData and only appended to here.
		updateFromServerItems = new ArrayList();
		deleteFromServerIds = new ArrayList();
		for (int i = 0; i < updateFromServerList.size(); i++) {
			// cloudState 1 goes to the update list and 2 to the delete list; any other value is
			// dropped.
			int state = Integer.parseInt((String) ((Map) updateFromServerList.get(i)).get("cloudState"));
			if (state == 1) {
				updateFromServerItems.add(updateFromServerList.get(i));
			} else if (state == 2) {
				deleteFromServerIds.add(((Map) updateFromServerList.get(i)).get("SwingID"));
			}
		}

		// cloudStateをDBから読み直す ---------------------
		SwingDataDBUtility swingDB = new SwingDataDBUtility(activityContext, debugMode);
		// For upload candidates, the state is re-read from the local row rather than taken from
		// the list entry. Each matching row adds the id once, so duplicate rows queue the id more
		// than once.
		for (int i = 0; i < updateToServerList.size(); i++) {
			String ffid = (String) ((Map) updateToServerList.get(i)).get("SwingID");
			Cursor rs = swingDB.queryTable("swingtb", new String[] {
					"_id", "swingId", "cloudState" },
					"swingId = ?", new String[] { ffid }, null, null, "_id asc");
			int state = 0;
			while (rs.moveToNext()) {
				state = rs.getInt(rs.getColumnIndex("cloudState"));
				if (state == 1) {
					updateToServerIds.add(ffid);
				} else if (state == 2) {
					deleteToServerIds.add(ffid);
				}
			}
			swingDB.closeCursor(rs);
		}

		// 新規ダウンロード対象を選別する
		downloadItems = new ArrayList();
		for (int i = 0; i < newServerItems.size(); i++) {
			int state = Integer.parseInt((String) ((Map) newServerItems.get(i)).get("cloudState"));
			if ((state == 0) || (1 == state)) {
				downloadItems.add(new HashMap((Map) newServerItems.get(i)));
			}
		}
	}

	private ResultCode fetchServerList() {

		// This is the fallback timestamp in the same yyyyMMddHHmmss form; it is replaced by the
		// stored value when syncType is 0.
		final String DEFAULT_LATEST_DATE = "19000101000000";
		String latestSyncDate = DEFAULT_LATEST_DATE;
		// 自動同期の場合はデータベースの最終同期時刻を使用する
		if (syncType == 0) {
			ManagementDatabase database = new ManagementDatabase(activityContext);
			String dataClientLatestData = database.getLastSyncTime();

			latestSyncDate = dataClientLatestData;
			this.latestRefixTime = dataClientLatestData;// 初期化
		}

		ResultCode result = ResultCode.RESULT_OK;
		try {
			// ----- リスト取得 -----

			if (latestSyncDate != null) {
				Date latestDate = DateFormatUtil.parse("yyyyMMddHHmmss", latestSyncDate);
				// The list is cleared before fetchSince appends to it, so entries from an earlier
				// run do not remain.
				serverSwingList.clear();
				serverClient = new SyncManager(activityContext);
				// convertResult keeps AUTH_ERROR distinct so that onSyncFinished can remove the
				// accounts.
				result = convertResult(serverClient.fetchSince(latestDate, serverSwingList));
			} else {
				result = ResultCode.RESULT_NG;
			}
		} catch (ParseException e) {
			result = ResultCode.RESULT_NG;
		}

		return result;
	}

	/**
	 * SDカードにGSGのディレクトリを生成して取得する<br>
	 * @return 生成されたディレクトリの絶対パス。SDカードが使用できない場合や作成に失敗した場合はnull
	 */
	private static String getSwingDirectory(String directoryName) {

		String directoryPath = null;
		// SDカードが使用可能かどうかチェックする
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String absoluteDirectoryPath = Environment.getExternalStorageDirectory().getPath();
			// The trailing "/" lets createSwingFileName append a bare file name.
			directoryPath = absoluteDirectoryPath + "/" + directoryName + "/";

			try {
				if (!directoryPath.equals("")) {
					createDirectory(new File(directoryPath));
				}
			} catch (IOException e) {
				// ディレクトリ作成に失敗した場合はログを出力してnullを返す
				ErrorReporter.getInstance().registerLog(TAG, e.toString());
				SensorLogger.getInstance().error(e.toString());
				directoryPath = null;
			}
		}
		return directoryPath;
	}

	/**
	 * サーバから取得した同期項目リストと、ローカルに存在する同期項目リストを突き合わせて、同期項目を抽出する<br>
	 * 
	 * @return ResultCode
	 */
	private ResultCode buildSyncLists() {

		// Step1:ローカル(isPro==0)のスイングリスト作成
		SwingDataDBUtility swingDB = new SwingDataDBUtility(activityContext, debugMode);
		// Only rows with isPro==0 take part in the comparison.
		Cursor rs = swingDB.queryTable("swingtb", new String[] { "_id",
				"swingId", "refixTime",
				"cloudState" }, "isPro==0", null, null, null,
				"_id asc");
		ArrayList localSwingList = new ArrayList();
		while (rs.moveToNext()) {
			Map mCloudSwingMap = new HashMap();
			mCloudSwingMap
					.put("clientRecordId", rs.getString(rs.getColumnIndex("_id")));
			mCloudSwingMap.put("clientSwingID", rs.getString(rs.getColumnIndex("swingId")));
			mCloudSwingMap.put("clientrefixTime", rs.getString(rs
					.getColumnIndex("refixTime")));
			mCloudSwingMap.put("clientCloudState", rs.getString(rs
					.getColumnIndex("cloudState")));
			localSwingList.add(mCloudSwingMap);
		}
		swingDB.closeCursor(rs);

		Log.d(TAG, "mImportArray size = " + serverSwingList.size());

		// Step3:新規取得分と要操作分を選別
		for (int cloudCount = 0; cloudCount < serverSwingList.size(); cloudCount++) {

			Boolean isfind = false;
			String cloud_uuid = (String) ((Map) serverSwingList.get(cloudCount)).get("SwingID");
			String cloudRefixTime = (String) ((Map) serverSwingList.get(cloudCount)).get("refixTime");
			String clientRefixTime = "19000101000000";
			for (int localCount = 0; localCount < localSwingList.size(); localCount++) {
				// This is assigned before the equality test, so after the break it holds the
				// matched row's time.
				clientRefixTime = (String) ((Map) localSwingList.get(localCount)).get("clientrefixTime");
				if (cloud_uuid.equals(((Map) localSwingList.get(localCount)).get("clientSwingID"))) {
					isfind = true;
					localSwingList.remove(localCount);
					// IDが一致するデータがローカルに存在する
					// 更新の余地ありのため、以降も処理
					break;
				}
			}
			// 新規取得分を選別する
			if (!isfind) {
				// The removal shifts the next item into this index, so decrementing cloudCount
				// keeps the loop from skipping it; every removal below does the same.
				newServerItems.add(serverSwingList.remove(cloudCount));
				cloudCount--;
			} else {
				Log.d(TAG, "ServerTime:" + cloudRefixTime + " ClientTime:" + clientRefixTime);
				int cloudAction = Integer.parseInt((String) ((Map) serverSwingList.get(cloudCount))
						.get("cloudState"));

				// A server-side state of 2 queues a local delete whatever the timestamps are.
				if (cloudAction == 2) {
					// /////////////////////////////////////////////////////////
					// クライアントでの削除処理が必要である
					// クラウドから削除されクライアント存在に対しては、クライアントからも削除
					// /////////////////////////////////////////////////////////
					updateFromServerList.add(serverSwingList.remove(cloudCount));
					cloudCount--;
				} else if (cloudRefixTime.compareTo(clientRefixTime) < 0) {
					updateToServerList.add(serverSwingList.remove(cloudCount));
					cloudCount--;
				} else if (cloudRefixTime.compareTo(clientRefixTime) > 0) {
					updateFromServerList.add(serverSwingList.remove(cloudCount));
					cloudCount--;
				}
			}
		}

		// These are local rows the server list did not include, either because they were never
		// uploaded or because they are unchanged on the server.
		for (int i = 0; i < localSwingList.size(); i++) {
			String cloud_uuid = (String) ((Map) localSwingList.get(i)).get("clientSwingID");
			// clientCloudState is parsed before the null check, so it must be a numeric string for
			// every leftover row.
			int state = Integer.parseInt((String) ((Map) localSwingList.get(i)).get("clientCloudState"));
			// cloudIdがnullの場合ここで処理
			if (cloud_uuid == null) {
				if (state == 2) {
					// 削除済みのデータは対象外
					continue;
				}
				int rec_id = Integer.parseInt((String) ((Map) localSwingList.get(i)).get("clientRecordId"));
				// A row with no server id has never been uploaded, so sendNewSwingData uploads its
				// whole file.
				localOnlyIds.add(rec_id);
			} else if ((1 == state)
					|| (2 == state)) {
				// まだアップロードできていないデータ、または削除されたデータ
				Map mIsTrue = new HashMap();
				mIsTrue.put("SwingID", ((Map) localSwingList.get(i)).get("clientSwingID"));
				mIsTrue.put("refixTime", ((Map) localSwingList.get(i)).get("clientrefixTime"));
				mIsTrue.put("cloudState", ((Map) localSwingList.get(i))
						.get("clientCloudState"));
				// A synthesized entry carries the local values; classifySwings re-reads cloudState
				// from the database anyway.
				updateToServerList.add(mIsTrue);
			}
		}

		Log.d(TAG, "mNewDataArray size = " + newServerItems.size());
		Log.d(TAG, "mUpdateToServerArray size = " + updateToServerList.size());
		Log.d(TAG, "mUpdateFromServerArray size = " + updateFromServerList.size());
		Log.d(TAG, "mImportArray size = " + serverSwingList.size());

		// RESULT_OK is returned on every path through this method.
		return ResultCode.RESULT_OK;
	}

	/**
	 * サーバにまだ存在していないスイングデータをサーバにアップロードする
	 */
	private ResultCode sendNewSwingData() {

		ResultCode result = ResultCode.RESULT_OK;
		// A missing file is logged and skipped; any other failure stops the loop and is returned.
		// Skipped items still advance progress.
		for (int i = 0; i < localOnlyIds.size(); i++) {
			int recordid = (Integer) localOnlyIds.get(i);
			result = importSwingFile(recordid);
			if (result == ResultCode.RESULT_FILE_NOT_EXISTS) {
				// 対象ファイルが無い場合はスキップ
				Log.w(TAG, "SyncSwingDataTask sendNewSwingData() file not exists.");
				result = ResultCode.RESULT_OK;
			} else if (result != ResultCode.RESULT_OK) {
				return result;
			}

			// Cancellation is checked only after an item completes, so the item in progress always
			// finishes.
			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}
			
			progressCount++;
			this.publishProgress(progressCount);
		}
		
		return result;
	}

	/**
	 * サーバにある更新されたデータをローカルに反映させる<br>
	 * @see com.talbeza.android.scotto.api.SyncSwingDataTask#updateFromServer
	 * 
	 * @return ResultCode
	 */
	private ResultCode updateFromServerAll() {

		ResultCode result = ResultCode.RESULT_OK;
		for (int i = 0; i < updateFromServerItems.size(); i++) {
			String refixTime = (String) ((Map) updateFromServerItems.get(i)).get("refixTime");
			result = updateFromServer((String) ((Map) updateFromServerItems.get(i)).get("SwingID"), refixTime);

			// The first failure ends the loop, and syncSwingData maps it to
			// RESULT_UPDATEFROMSERVER_ERROR.
			if (result != ResultCode.RESULT_OK) {
				break;
			}

			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}

			progressCount++;
			this.publishProgress(progressCount);
		}

		return result;
	}

	/**
	 * サーバ上で削除されたデータを、ローカルから削除する<br>
	 * 
	 * @return ResultCode 処理結果
	 */
	private ResultCode deleteFromServerAll() {

		ResultCode result = ResultCode.RESULT_OK;
		for (int i = 0; i < deleteFromServerIds.size(); i++) {
			String swingId = (String) deleteFromServerIds.get(i);
			// deleteFromServerOne always returns true, so this branch is not taken.
			if (!deleteFromServerOne(swingId)) {
				result = ResultCode.RESULT_NG;
				break;
			}

			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}

			progressCount++;
			this.publishProgress(progressCount);
		}

		return result;
	}

	/**
	 * ローカルにあるデータをサーバに反映させる<br>
	 * 
	 * @return ResultCode 処理結果
	 */
	private ResultCode updateToServerAll() {

		SwingDataDBUtility swingDB = new SwingDataDBUtility(activityContext, debugMode);

		ResultCode result = ResultCode.RESULT_OK;
		for (int i = 0; i < updateToServerIds.size(); i++) {
			StringBuilder stringBuilder = new StringBuilder();
			result = updateToServer((String) updateToServerIds.get(i), stringBuilder);

			if (result != ResultCode.RESULT_OK) {
				break;
			}

			try {
				// The server's "yyyy-MM-dd HH:mm:ss" time is converted to yyyyMMddHHmmss, so it
				// compares as a string with the other refixTimes.
				String convertedTime = DateFormatUtil.format("yyyyMMddHHmmss", DateFormatUtil.parse(
						"yyyy-MM-dd HH:mm:ss", stringBuilder.toString()));
				int recordId = swingDB.getRecordIdBySwingId(Integer.parseInt((String) updateToServerIds.get(i)));
				swingDB.updateColumnValue(recordId, 3, convertedTime);
				swingDB.updateColumnInt(recordId, 16, 3);
				Log.d(TAG, "C2S convertedTime:" + convertedTime);
				if (latestRefixTime.compareTo(convertedTime) < 0) {
					latestRefixTime = convertedTime;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// On a parse failure the loop ends with result still RESULT_OK, so syncSwingData
				// moves on to the next pass.
				break;
			}

			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}

			progressCount++;
			this.publishProgress(progressCount);
		}

		return result;
	}

	/**
	 * サーバ上から、ローカルから削除されたデータを物理削除する<br>
	 * ※ローカルのスイングデータは物理削除される
	 * 
	 * @return ResultCode 処理結果
	 */
	private ResultCode deleteToServerAll() {

		ResultCode result = ResultCode.RESULT_OK;
		// The first failure stops the loop, and syncSwingData maps it to
		// RESULT_DELETETOSERVER_ERROR.
		for (int i = 0; i < deleteToServerIds.size(); i++) {
			String swingId = (String) deleteToServerIds.get(i);
			result = deleteToServerOne(swingId);

			if (result != ResultCode.RESULT_OK) {
				break;
			}

			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}

			progressCount++;
			this.publishProgress(progressCount);
		}

		return result;
	}

	/**
	 * スイングデータのファイル名を生成して返す
	 * 
	 * @return 生成されたファイル名
	 */
	private static String createSwingFileName() {

		String fileName = "";

		// ファイル名作成
		Date now = new Date();
		StringBuffer stringBuffer = new StringBuffer();
		// The timestamp includes milliseconds and serves as the file's base name.
		stringBuffer.append(DateFormatUtil.format("yyyyMMdd_HHmmssSSS", now));// 日付
		// ファイル作成のための処理
		String absoluteDirectoryPath = SyncSwingDataTask.getSwingDirectory("golf_putter");

		// A null directory means external storage is unavailable or the directory could not be
		// created.
		if (absoluteDirectoryPath == null) {
			fileName = stringBuffer.toString();
		} else {
			fileName = absoluteDirectoryPath + stringBuffer.toString() + ".gsg";
		}

		return fileName;
	}

	/**
	 * サーバに保存されている新規のデータをローカルにダウンロード<br>
	 */
	private ResultCode downloadNewSwings() {
		ResultCode result = ResultCode.RESULT_OK;
		// The first failed download stops the loop; items skipped by the 350-row rule count as
		// successes.
		for (int i = 0; i < downloadItems.size(); i++) {

			String swingId = (String) ((Map) downloadItems.get(i)).get("SwingID");
			String refixTime = (String) ((Map) downloadItems.get(i)).get("refixTime");
			result = downloadSwing(swingId, refixTime);

			if (result != ResultCode.RESULT_OK) {
				break;
			}

			if (this.isCancelled()) {
				// ユーザがキャンセル
				return ResultCode.SYNC_RESULT_USER_CANCEL;
			}

			progressCount++;
			this.publishProgress(progressCount);
		}

		return result;
	}

	/**
	 *  スイングデータとの同期実行<br>
	 * 自動同期、一括同期
	 * 
	 * @return ResultCode
	 */
	public ResultCode syncSwingData() {

		Log.d(TAG, "startSyncSwingData start");

		// 1.リスト初期化----------------------------------------------
		localOnlyIds.clear();
		updateToServerIds.clear();
		deleteToServerIds.clear();
		newServerItems.clear();
		updateToServerList.clear();
		updateFromServerList.clear();
		missingFileIds.clear();

		// 2.クラウドからリスト取得＋リスト比較開始。そのサブ処理。-------------------------------------------------
		ResultCode result = fetchServerList();
		if (result != ResultCode.RESULT_OK) {
			return result;
		}

		if (this.isCancelled()) {
			// ユーザがキャンセル
			return ResultCode.SYNC_RESULT_USER_CANCEL;
		}

		if (ResultCode.RESULT_OK == buildSyncLists()) {
			// 7.リスト比較完了後、同期項目を分類///////////////////////////////////////
			this.classifySwings();

			// 10.プログレス更新
			progressCount = 0;
			// The total of all six lists becomes the progress maximum. It is applied only when
			// positive, so an empty sync keeps the maximum set in onPreExecute.
			int limit = 0;
			limit += localOnlyIds.size();
			limit += updateFromServerItems.size();
			limit += deleteFromServerIds.size();
			limit += updateToServerIds.size();
			limit += deleteToServerIds.size();
			limit += downloadItems.size();
			// progressDialog must already exist from onPreExecute. The passes run in a fixed
			// order: new local uploads, server updates, server deletes, local updates, then local
			// deletes. Each failure is mapped to an error code specific to its pass.
			if (syncType == 0) {
				// プログレスバーの最大値を設定
				if (limit > 0) {
					progressDialog.setMax(limit);
				}
				result = sendNewSwingData();
				if (result != ResultCode.RESULT_OK) {
					return ResultCode.RESULT_SENDNEWSWINGDATA_ERROR;
				}

				result = updateFromServerAll();
				if (result != ResultCode.RESULT_OK) {
					return ResultCode.RESULT_UPDATEFROMSERVER_ERROR;
				}

				result = deleteFromServerAll();
				if (result != ResultCode.RESULT_OK) {
					return ResultCode.RESULT_DELETEFROMSERVER_ERROR;
				}

				result = updateToServerAll();
				if (result != ResultCode.RESULT_OK) {
					return ResultCode.RESULT_UPDATETOSERVER_ERROR;
				}

				result = deleteToServerAll();
				if (result != ResultCode.RESULT_OK) {
					return ResultCode.RESULT_DELETETOSERVER_ERROR;
				}
			}

			// 新規データのダウンロード///////////////////////////////////////
			if (downloadNewSwings() != ResultCode.RESULT_OK) {
				return ResultCode.RESULT_GETNEWSWINGDATA_ERROR;
			}

			Log.d(TAG, "startSyncSwingData finish.");

			// 最新同期時刻をDBに保存（自動同期時のみ）
			if ((latestRefixTime != null) && (syncType == 0)) {
				ManagementDatabase database = new ManagementDatabase(activityContext);
				database.setLastSyncTime(latestRefixTime);
			}

			return ResultCode.RESULT_OK;
		} else {
			return ResultCode.RESULT_GETSWINGLIST_ERROR;
		}
	}

	/**
	 * AccountResultをResultCodeに変換する<br>
	 * OK、認証エラー以外はすべてNG
	 * 
	 * @param accountResult 通信結果
	 * @return 変換後のResultCode
	 */
	ResultCode convertResult(AccountResult accountResult) {
		// Every value other than OK and AUTH_ERROR becomes RESULT_NG.
		ResultCode result;
		switch (accountResult) {
		case OK:
			result = ResultCode.RESULT_OK;
			break;
		case AUTH_ERROR:
			result = ResultCode.RESULT_AUTH_ERROR;
			break;
		default:
			result = ResultCode.RESULT_NG;
			break;
		}
		return result;
	}

	protected ResultCode runInBackground(Void... params) {
		ResultCode result = ResultCode.RESULT_OK;
		// syncTypeが0の場合のみ同期処理を行う
		if (syncType == 0) {
			LoginAccount loginAccount = new LoginAccount(activityContext);
			uuid = loginAccount.getLoginUuid();
			if (this.isCancelled()) {
				// ユーザがキャンセル
				result = ResultCode.SYNC_RESULT_USER_CANCEL;
			} else {
		    	result = syncSwingData();
	    	}
		} else if ((syncType == 2) || (syncType == 3)) {
			uuid = Key.proUserUuid();
		} else {
			uuid = Key.sampleUserUuid();
		}
		return result;
	}

	protected void onSyncFinished(ResultCode result) {

		// ダイアログ表示
    	if (progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}

    	if (result == ResultCode.RESULT_OK) {

			// On success only type 0 shows a dialog, and the listener is not called on this path.
			if (syncType == 0) {
				// 一部データ未存在確認ダイアログを表示
				if (missingFileIds.size() > 0) {
					// 未存在データがある場合、削除有無を確認する
					showSyncDialog(3, true);
				} else {
					// 同期完了ダイアログ
					showSyncDialog(0, false);
				}
			}
    	} else {
    		// An authentication error removes all stored accounts after showing the toast.
    		if ((result == ResultCode.RESULT_AUTH_ERROR)) {
    			// 認証エラーの場合はアカウントを削除
    			Toast.makeText(activityContext, R.string.common_network_auth_error, Toast.LENGTH_LONG).show();
    			LoginAccount.deleteAllAccounts(activityContext);
    		} else if (result == ResultCode.SYNC_RESULT_USER_CANCEL) {
    			// ユーザキャンセル時
    			Toast.makeText(activityContext, R.string.common_network_cancel, Toast.LENGTH_LONG).show();
    		} else {
    			// その他のエラー
				if (null != result) {
					Toast.makeText(activityContext, R.string.common_network_server_error, Toast.LENGTH_LONG).show();
				}
    		}
			// エラー時はリスナへ通知
			if (listener != null) {
				listener.onCompleted(syncType, result, progressCount);
			}
		}
		// 同期結果保持
		this.result = result;
	}
	
	/**
	 * values[0] is the cumulative count published by the passes.
	 */
	protected void updateProgress(Integer... values) {
		if (progressDialog != null) {
			progressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask does not call onPostExecute for a cancelled task, so the dialogs and the
		// listener are handled here instead.
		super.onCancelled();

		// ユーザキャンセル時のダイアログを消す
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		// ユーザキャンセル時はリスナへ通知
		if (listener != null) { 
			ResultCode result = ResultCode.SYNC_RESULT_USER_CANCEL;
			listener.onCompleted(syncType, result, progressCount);
		}
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		onSyncFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 同期処理中のダイアログを表示する
		progressDialog = new ProgressDialog(activityContext);
		progressDialog.setMessage(activityContext.getString(R.string.progressdialog_message_wait_to_update));
		// 350 is only the starting maximum; syncSwingData replaces it when it finds work to do.
		progressDialog.setMax(350);
		// The horizontal bar is used for automatic sync, the only type that publishes progress.
		if (syncType == 0) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		} else {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setOnKeyListener(new SearchKeyListener());
		// The Stop button and the cancel listener both receive this task.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activityContext
				.getString(R.string.common_button_label_stop), new ProgressNegativeListener(this));
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
