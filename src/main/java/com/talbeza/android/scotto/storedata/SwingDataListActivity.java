/*
 * Lists the distinct professional user names found in the swing database and hands row taps to
 * SwingDataItemClickListener. Sample mode, read from preferences, picks both the database and
 * which lower tab bar is shown, and the isCompare extra sets compareMode. Leaving through either
 * tab button clears the saved pro name before the base navigation runs.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import java.util.ArrayList;
import java.util.List;

public class SwingDataListActivity extends CommonActivity {
	public static String compareExtraKey = "isCompare";
	Context appContext;
	/**
	 * Static, so it is shared by all instances and replaced each time onCreate runs.
	 */
	static ArrayAdapter swingAdapter;
	ListView listView;
	List proNames;
	boolean compareMode = false;
	private boolean sampleMode = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.swing_data_list);
		appContext = this.getApplicationContext();

		sampleMode = Boolean.parseBoolean(Utility.loadPreference(appContext, "isSampleMode", String.valueOf(false)));

		// Normal mode focuses tab 1 of the main bar; sample mode hides that bar and focuses tab 2
		// of the second bar.
		if(! sampleMode) {
			LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
			// # of tab Button
			Utility.focusLowerTab(lowerTab, 1);
		}
		else{
			LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
			lowerTab.setVisibility(View.INVISIBLE);
			LinearLayout lowerTab2 = (LinearLayout) findViewById(R.id.lower_tab_2);
			lowerTab2.setVisibility(View.VISIBLE);
			Utility.focusLowerTab(lowerTab2, 2);
		}

		/*	Title	*/
		TextView titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(R.string.stored_data_list_pro_swing_data);

		Intent intent = getIntent();
		compareMode = intent.getBooleanExtra(compareExtraKey, false);

		Button leftButton = (Button) findViewById(R.id.button_title_left);
		leftButton.setVisibility(View.INVISIBLE);

		/*****	ListView	*****/
		listView = (ListView) findViewById(R.id.swing_data_listview);

		proNames = loadProNames();

		// Each name is shown in the swing_pro_name text view of a swing_data_item row.
		swingAdapter = new ArrayAdapter(this,
				R.layout.swing_data_item,
				R.id.swing_pro_name,
				proNames);

		listView.setAdapter(swingAdapter);
		listView.setOnItemClickListener(new SwingDataItemClickListener(this));
	}

	private List loadProNames() {
		List proNames = new ArrayList();
		SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(appContext, sampleMode);

		// Names come from rows flagged isPro = 1, one per name, ordered by swingId ascending.
		String sql = "select distinct userName from swingtb" + " where isPro = 1";
		sql += " order by swingId asc";
		Cursor cursor = swingDataDBUtility.rawQuery(sql);
		// A null cursor leaves the list empty, and closeCursor is called either way.
		while ( cursor != null && cursor.moveToNext()){
			String proName = cursor.getString(cursor.getColumnIndex("userName"));
			proNames.add(proName);
		}
		swingDataDBUtility.closeCursor(cursor);

		return proNames;
	}


	@Override
	public void clickTabButtonLeft(
			 View v
	) {
		/* resetting Pro mode setting */
		Utility.savePreference(this, "selectedProName", null);

		super.clickTabButtonLeft(v);
	}


	@Override
	public void clickTabButtonRight(
		View v
    ) {
		/* resetting Pro mode setting */
		Utility.savePreference(this, "selectedProName", null);

		super.clickTabButtonRight(v);
	}


	@Override
	public void onBackPressed() {
		// Back only finishes, without the preference reset that the tab buttons perform.
		finish();
	}
}
