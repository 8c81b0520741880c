/*
 * Lets the user pick a stored swing as the comparison swing. onCreate clears the saved compare
 * preferences, and onResume and setListData both rebuild the list adapter. finishWithSelection
 * stores the chosen record's id in preferences and also returns it to the caller as an activity
 * result. Back press clears the filter state and finishes without setting a result.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.misc.FilterState;

public class CompareDataSelectActivity extends StoreDataListActivity {

	private static final String TAG = CompareDataSelectActivity.class.getSimpleName();

	/**
	 * position must be a valid index into listItems. The chosen id goes both into the result
	 * intent and into the "selectedCompareData" preference. The logger and overlay preferences are
	 * also reset, and RESULT_OK is returned.
	 */
	final void finishWithSelection(final Context context, final int position) {
		Intent intent = new Intent();
		//　比較スイングの有無で表示の戻り先を定義
		intent.putExtra("StoredDataSelectActivityKey", 1);
		// The same id is saved to preferences just below, so it stays available after this
		// activity has finished.
		intent.putExtra("MonitorWithdrawKey", listItems.get(position).getId());
		//選択した比較スイングIDを保存
		Utility.savePreference(context, "selectedCompareData",
				String.valueOf(listItems.get(position).getId()));
		//Loggerのあるスイングかどうかのフラグ
		Utility.savePreference(context, "compareLoggerKey",
				String.valueOf(-1));
			//フラグメントのオーバーレイ表示フラグ
		Utility.savePreference(context, "isFragmentOverlay",
				String.valueOf(false));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds a new adapter over listItems on each call. It runs from onResume and after each setListData,
	 * so the list is reloaded both times.
	 */
	private void initViews() {
		DelayedVisibilityRunnable source = new DelayedVisibilityRunnable(emptyMessageView);
		SelectableSwingAdapter swingAdapter = new SelectableSwingAdapter(this, listItems, source);
		listView.setAdapter(swingAdapter);
		listView.setOnItemClickListener(new CompareItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		FilterState.getInstance().clear(true);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The compare preferences are set to -1 on every creation, so a backed-out selection
		// leaves no comparison swing saved.
		AppController.getInstance().reset();

		// すでに比較スイングが設定されているかもしれないので、いったんリセット
		Utility.savePreference(this, "selectedCompareData",
				String.valueOf(-1));
		Utility.savePreference(this, "compareLoggerKey",
				String.valueOf(-1));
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

		// onResumeでデータを読み込み。
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onStop() {
		super.onStop();
	};

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged hasFocus = " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void setListData() {
		super.setListData();
		// The adapter holds listItems, so it is rebuilt after the superclass reloads the data.
		initViews();
	}
}
