/*
 * Shows the version screen with the version string, a one-item list that opens the EULA, and a
 * logo that takes click and long-click listeners. The staff-roll view, its background and its logo
 * are hidden again on every resume, and the list is rebuilt there too. updateInfoList needs
 * appContext and infoList from onCreate, so it must not run before onCreate.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.entrance.EulaSingleActivity;
import com.talbeza.android.scotto.misc.AppVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * スコットについてアクティビティ
 */
public class VersionActivity extends CommonActivity {
	
	private ListView infoList;	// リスト
	private Context appContext;	// コンテキスト

	// フルミエロゴ画像のクリック回数
	int tapCount = 0;
	ImageView logoView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		appContext = getApplicationContext();

		final LinearLayout tab = (LinearLayout)findViewById(R.id.lower_tab);
		Utility.focusLowerTab(tab, 2);

		// スタッフロール用設定
		logoView = (ImageView)findViewById(R.id.fullmiere_staffroll_logo);
		final ImageView fullmiere_logo = (ImageView) findViewById(R.id.version_fullmiere_logo);

		final TextView titleText = (TextView)findViewById(R.id.titlebar_title);
		titleText.setText(R.string.setting_version);
		
		// 左スペーサーボタンを見えなくしておく
		((Button)findViewById(R.id.button_title_left)).setVisibility(View.GONE);

		infoList = (ListView)findViewById(R.id.info_list);

		// アプリバージョン
		final TextView ver_text = ((TextView)findViewById(R.id.version_textView));

		final AppVersion appVer = AppVersion.getInstance();

		ver_text.setText("Ver." + appVer.toString());

		// Only the version logo gets the listeners; the staff-roll logo is kept in logoView so
		// onResume can hide it.
		fullmiere_logo.setOnClickListener(new VersionClickListener(this));
		fullmiere_logo.setOnLongClickListener(new VersionLongClickListener(this));

		// スタッフロール初期設定 -----------------
		// スタッフロールの背景を消す
		((TextView)findViewById(R.id.staffroll_bg)).setVisibility(View.INVISIBLE);
		
		infoList.setOnItemClickListener(new VersionItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// スタッフロール初期設定 -----------------
		StaffRollView riv = (StaffRollView) findViewById(R.id.staffRollView1);
		((TextView)findViewById(R.id.staffroll_bg)).setVisibility(View.INVISIBLE);
		riv.setVisibility(View.INVISIBLE);
		logoView.setVisibility(View.INVISIBLE);
		
		// Rebuilt on every resume rather than once in onCreate.
		updateInfoList();
	}
	

	protected void updateInfoList() {
		// Each map comes from Utility.buildListItem. The adapter binds its title, subtitle and
		// singleline keys to the two text views and the separator.
		List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();

		// EULA
		list.add(Utility.buildListItem(appContext, R.string.setting_eula, "", true,
				EulaSingleActivity.class, -1, false));

		
		// リスト
		SettingListAdapter menuAdapter = new SettingListAdapter(this, list, R.layout.setting_list_item,
				new String[] {
						"title",
						"subtitle",
						"singleline"
				},
				new int[] {
						R.id.setting_text1,
						R.id.setting_text2,
						R.id.settingListItemSeparator
				});
		infoList.setAdapter(menuAdapter);
	}

}
