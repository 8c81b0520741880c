/*
 * Plays a credits roll: a FrameLayout that inflates the staffroll layout, fills each section's
 * text from an asset CSV and scrolls through the sections one at a time with a Scroller.
 * startScroll shows section 0 and starts the first scroll. computeScroll, called on each redraw,
 * moves the view until the Scroller finishes, then hides the finished section and starts the next
 * one. After the last section it shows the hidden-function label and a toggle bound to the saved
 * setting. currentSectionIndex and the scroll start and end fields are the state these steps
 * share.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.ViewIds;
import com.talbeza.android.scotto.misc.CsvTable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StaffRollView extends FrameLayout {

	private static final String TAG = StaffRollView.class.getSimpleName();

	/**
	 * The LinearInterpolator gives each section's scroll a constant speed.
	 */
	private Scroller scroller = null;
	
	// スクロールを開始する位置(単位：ピクセル)
	private int scrollStartX = 0;
	private int scrollStartY = 0;
	// スクロールを終了する位置(単位：ピクセル)
	private int scrollEndX = 0;
	/**
	 * Only scrollEndY is recomputed per section; scrollEndX is never reassigned, so x always moves
	 * from scrollStartX to 0.
	 */
	private int scrollEndY = 0;
	// スクロールにかかる時間(単位：ミリ秒)
	private int scrollDuration = 8000;
	// 現在スクロールを行っている項目
	private int currentSectionIndex = 0;
	// セクション数
	private int sectionCount = 0;

	// 表示順にセクション(LinearLayout)のIDを格納した配列
	// 1つのセクションに設定されているpost部分の数も持っておく
	private int[][] sectionLayoutIds = {
		{ R.id.staffL0, 1 },
		{ R.id.staffL1, 2 },
		{ R.id.staffL2, 1 },
		{ R.id.staffL3, 2 },
		{ R.id.staffL4, 1 },
		{ R.id.staffL5, 1 },
		{ R.id.staffL6, 1 },
		{ R.id.staffL7, 2 },
		{ R.id.staffL8, 2 },
		{ R.id.staffL9, 1 },
		{ R.id.staffL10, 0 }
	};

	/**
	 * Stays null if the asset could not be read.
	 */
	private CsvTable staffNames = null;

	/**
	 * スクロールの終点Y座標を設定する
	 * 最終セクションの時はY座標に0を設定する
	 *
	 * @param lastY 現在のセクション末尾のY座標
	 * @param nextHeadY 次のセクション末尾のY座標 次のセクションがない時は0を指定
	 */
	private void adjustScrollEndY(int lastY, int nextHeadY) {

		// With lastY 400 and nextHeadY 650 the end is 650; if the current section's bottom is
		// lower, say 700, that value wins. The last section scrolls back to y 0.
		if(currentSectionIndex == sectionCount - 1) {
			// 最終項目の場合
			scrollEndY = 0;
		} else {
			if(lastY <= nextHeadY) {
				scrollEndY = nextHeadY;
			} else {
				scrollEndY = lastY;
			}
		}
	}

	/**
	 * スクロールクラス初期化
	 *
	 */
	public StaffRollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		scroller = new Scroller(context, new LinearInterpolator());

		FrameLayout.inflate(context, R.layout.staffroll, this);
		currentSectionIndex = 0;
		// There are 11 sections; sectionCount bounds the index in computeScroll and
		// scrollToSection.
		sectionCount = sectionLayoutIds.length;

		// CSVからスタッフロールで表示する文字列を読み込む
		loadStaffNames(context);
	}

	/**
	 * スタッフロールのCSVファイル(staffroll_names.csv)を読み込む。
	 *
	 * @param context
	 *            Context
	 */
	private void loadStaffNames(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("staffroll_names.csv");
			// An open or read failure is logged and leaves staffNames null; the finally block
			// closes the stream once the table has been built.
			staffNames = new CsvTable(in, false);
		} catch (IOException e) {
			Log.e(TAG, "File open error. Cannot open assets file.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "File open error. Cannot open assets file.", e);
				}
			}
		}
	}

	/**
	 * 指定されたレイアウトまでスクロールさせる＆VISIBILITYの設定を行う。<br />
	 * スクロール終端位置の計算を行う
	 *
	 * @param newIndex スクロール先のセクションのインデックス
	 * @param oldIndex 直前までスクロールさせていたセクションのインデックス
	 */
	private void scrollToSection(int newIndex, int oldIndex) {
		int newSectionLayoutId = sectionLayoutIds[newIndex][0];
		// -1 marks that no section follows; nextHeadY then stays 0, and adjustScrollEndY ignores
		// it for the last section.
		int nextStaffTitleLayoutId = (newIndex < sectionCount - 1) ? sectionLayoutIds[newIndex + 1][0] : -1;

		// スクロールを終了する位置を計算
		// スクロール先のビュー
		LinearLayout newSectionTitleLayout = (LinearLayout) findViewById(newSectionLayoutId);
		int lastY = newSectionTitleLayout.getBottom();
		int nextHeadY = 0;
		if (nextStaffTitleLayoutId != -1) {
			LinearLayout nextStaffTitleLayout = (LinearLayout) findViewById(nextStaffTitleLayoutId);
			nextHeadY = nextStaffTitleLayout.getBottom();
		}
		adjustScrollEndY(lastY, nextHeadY);

		if(oldIndex != -1) {
			LinearLayout oldSectionTitleLayout = (LinearLayout) findViewById(sectionLayoutIds[oldIndex][0]);
			oldSectionTitleLayout.setVisibility(View.INVISIBLE);
		}

		if(oldIndex != -1) {
			// Stops any scroll still running before the new one starts; this is skipped for the
			// first section, which passes -1.
			scroller.forceFinished(true);
		}

		setPostAndStaffName(newIndex);

		// Every section's scroll starts from the coordinates given to startScroll, not from where
		// the previous one ended. For example, start y 0 and end 650 give dy 650 over 8000 ms.
		scroller.startScroll(scrollStartX, scrollStartY, scrollEndX - scrollStartX, scrollEndY - scrollStartY, scrollDuration);
		newSectionTitleLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 指定されたセクションのポストに対して、名前と担当項目名を設定する
	 *
	 * @param sectionIndex セクションのインデックス
	 */
	private void setPostAndStaffName(int sectionIndex) {

		String postKeyPrefix = "post";
		int postCount = sectionLayoutIds[sectionIndex][1];

		for (int postIndex = 1; postIndex <= postCount; postIndex++) {

			// Key example: section 3, post 2 gives "post32"; with at most 2 posts per section, the
			// keys of different sections never collide.
			String postKey = postKeyPrefix + String.valueOf(sectionIndex * 10 + postIndex);
			ArrayList<List<String>> rows = (ArrayList<List<String>>) staffNames.findRows(postKey, 0);
			for (int i = 0, count = rows.size(); i < count; i++) {
				List<String> row = rows.get(i);
				// Column 0 names the name view's field in ViewIds, 1 is the name text, 2 names the
				// post view's field and 3 is the post text.
				String nameViewIdStr = row.get(0).trim();
				String name = row.get(1);
				String postViewIdStr = row.get(2).trim();
				String post = row.get(3);
				// 名前の部分

				Field nameViewIdField;
				Field postViewIdField;
				int nameViewId = 0;
				int postViewId = 0;
				try {
					// getDeclaredField finds a field declared in ViewIds whatever its access,
					// while getField below needs a public one. getInt ignores its argument when
					// the field is static.
					nameViewIdField = ViewIds.class.getDeclaredField(nameViewIdStr);
					nameViewId = nameViewIdField.getInt(ViewIds.class);
					TextView nameView = (TextView) findViewById(nameViewId);
					nameView.setText(name);

					// 担当項目の部分
					postViewIdField = ViewIds.class.getField(postViewIdStr);
					postViewId = postViewIdField.getInt(ViewIds.class);
					TextView postView = (TextView) findViewById(postViewId);
					StringBuffer sb = new StringBuffer(postView.getText());

					// Several rows that share a post view add their text to it, separated by a
					// blank line.
					if (sb.length() > 0) {
						// 既に文字列を設定済みの場合、改行を2回する
						sb.append("\n\n");
					}
					sb.append(post);
					postView.setText(sb.toString());

				} catch (IllegalArgumentException e) {
					// A reflection failure skips the rest of that row; later rows are still
					// processed.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * セクションタイトルのレイアウトIDを設定されたIDの順番にあわせて配置して、
	 * スクロールを行う。
	 *
	 */
	public void startScroll(int x, int y, int duration, int scrollSpeed) {
		scrollStartX = x;
		scrollStartY = y;
		// Starts again from the first section; oldIndex -1 tells scrollToSection that there is
		// nothing to hide or stop.
		currentSectionIndex = 0;

		scrollToSection(currentSectionIndex, -1);
		invalidate();
	}

	/**
	 * スクロール時の処理
	 */
	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the scroll runs; postInvalidate causes another
		// draw and so another call here.
		if (scroller.computeScrollOffset()) {
			// 次のスクロール位置が計算されていればそこまでスクロールさせる
			scrollTo( scroller.getCurrX(), scroller.getCurrY() );
			postInvalidate();
		} else {
			// スクロール終了
			int oldIndex = currentSectionIndex;
			currentSectionIndex++;

			// Past the last section no new scroll is started. The toggle is set from the saved
			// hidden-function state before its listener is attached, so setChecked does not
			// trigger the listener.
			if (currentSectionIndex >= sectionCount) {
				TextView hideFunctionLabel = (TextView) findViewById(R.id.hideFunctionLabel);
				hideFunctionLabel.setVisibility(View.VISIBLE);
				ToggleButton toggleButton = (ToggleButton) findViewById(R.id.hideFuncToggleButton);
				// ユーザー設定を反映させる
				boolean hideFuncState = Utility.isFunctionModeHidden(getContext());
				toggleButton.setChecked(hideFuncState);
				StaffRollCheckListener checkListener = new StaffRollCheckListener(this);
				toggleButton.setOnCheckedChangeListener(checkListener);
				toggleButton.setVisibility(View.VISIBLE);
			} else {
				scrollToSection(currentSectionIndex, oldIndex);
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch that reaches this view keeps it from being passed on to the
		// parent.
		return true;
	}

}
