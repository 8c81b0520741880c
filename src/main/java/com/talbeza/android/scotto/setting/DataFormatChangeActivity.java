/*
 * Settings screen that lists the dataformat_types string array as a single-choice list and checks
 * the row matching the saved data format. The saved value is the "selectedDataformat" preference,
 * parsed as an integer row index; when it is -1, SensorController's current mode is used instead.
 * Row clicks go to a DataFormatItemClickListener built with this activity.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.sensor.core.SensorController;

import java.util.ArrayList;
import java.util.List;

/** データフォーマット選択activity */
public class DataFormatChangeActivity extends CommonActivity
{
	private ListView listView;

	private ArrayAdapter adapter;

	/**
	 * onCreate()
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dataformat_selection);
		String[] dataformatList = getResources().getStringArray(R.array.dataformat_types);

		// タイトルテキスト変更 (効果音の選択)
		((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.tone_selection));
		
	  	// 戻るボタン削除
		Button button_title_left = (Button) findViewById(R.id.button_title_left);
		button_title_left.setVisibility(View.GONE);
		
	  	// 設定タブを押下された状態に変更
		final LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
		// Index 2 is the lower tab that this and the other settings screens mark as pressed.
		Utility.focusLowerTab(lowerTab, 2);
		
		// リスト作成
		List<String> itemList = new ArrayList<String>();
		for (String dataFormat : dataformatList)
		{
			itemList.add(dataFormat);
		}
		adapter = new ArrayAdapter<String>(this, R.layout.checked_list_item, itemList);
		listView = (ListView) findViewById(R.id.dataformat_selection_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// リスト初期選択設定
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// The preference is stored as a string; a value that is not a number makes
			// Integer.valueOf throw. It is read again on each loop pass, with the same result each
			// time.
			int selectedDataformat = Integer.valueOf(Utility.loadPreference(
					getApplicationContext(), "selectedDataformat",
					String.valueOf(-1)));

			// -1 means no format was ever saved, so the sensor's current mode stands in for it.
			if (selectedDataformat == -1)
			{
				selectedDataformat = SensorController.getMode();
			}

			// Checks the row whose position equals the format index: a saved "2" checks the third
			// row, and an index outside 0..count-1 leaves no row checked.
			if (i == selectedDataformat)
			{
				listView.setItemChecked(i, true);
				break;
			}
		}
	}

	/**
	 * リスト選択時のイベント処理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DataFormatItemClickListener(this);
}
