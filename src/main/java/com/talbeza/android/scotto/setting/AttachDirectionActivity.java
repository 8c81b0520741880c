/*
 * Settings screen that lists every AttachDirection constant in a single-choice list and checks the
 * row for Measurement's current orientation. Row clicks go to an AttachDirectionItemClickListener
 * built with this activity. It reuses the device_selection layout, hides the title bar's left
 * button and highlights lower tab index 2.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.led.AttachDirection;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.ArrayList;
import java.util.List;

/** アタッチ向き設定activity */
public class AttachDirectionActivity extends CommonActivity
{
	private ListView listView;
	
	private ListAdapter adapter;
	
	/**
	 * onCreate()
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if it is called
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_selection);
		
		// タイトルテキスト変更 (アタッチ向き)
        ((TextView)findViewById(R.id.titlebar_title)).setText(getString(R.string.attach_direction_title));
        
	  	// 戻るボタン削除
        final Button button_title_left = (Button)findViewById(R.id.button_title_left);
        button_title_left.setVisibility(View.GONE);
        
	  	// 設定タブを押下された状態に変更
		final LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
		Utility.focusLowerTab(lowerTab, 2);
		
		// リスト作成
        List<String> itemList = new ArrayList<String>();
        // Rows follow values() order, so a row position equals the enum ordinal, which the initial
        // check below relies on.
        for(AttachDirection attachDirection : AttachDirection.values())
        {
        	itemList.add(attachDirection.toString());
        }
        adapter = new ArrayAdapter<String>(this, R.layout.checked_list_item, itemList);
        listView = (ListView) findViewById(R.id.device_selection_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // The choice mode is set before setItemChecked because a list with no choice mode does not
        // keep checked rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // リスト初期選択設定
        listView.setItemChecked(Measurement.getOrientation().ordinal(), true);
	}

	/**
	 * onResume()
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * リスト選択時のイベント処理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AttachDirectionItemClickListener(this);
}
