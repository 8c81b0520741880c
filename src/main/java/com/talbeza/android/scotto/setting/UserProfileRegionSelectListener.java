/*
 * Rebuilds the region spinner when a different country is picked on the user-profile screen,
 * working on lists held by the activity reached through the load task. Names and ids are refilled
 * in step, each starting with a placeholder and its "-1" id, so both lists keep matching
 * positions.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class UserProfileRegionSelectListener implements AdapterView.OnItemSelectedListener {

	final EditUserProfileLoadTask parent;

	UserProfileRegionSelectListener(EditUserProfileLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
		// 同じ項目を選んだ場合は処理をスキップ
		if (parent.activity.selectedCountry == position) return;
		parent.activity.selectedCountry = position;

		// countryIdList holds country codes by spinner position.
		final String countryCode = parent.activity.countryIdList
				.get(parent.activity.countrySpinner.getSelectedItemPosition());

		final int language = Utility.getLanguageCode();

		// 地域の選択肢を更新する
		parent.activity.regionList.clear();
		parent.activity.regionList.add(parent.activity.getString(R.string.create_account_no_select));

		//中国選択時、かつロケールが台湾の時は除外する地域を指定する
		Map<Integer, List<String>> excludedRegion = null;
		if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			if (countryCode.equals("156")) {
				excludedRegion = new HashMap<>();
				// Under this locale, region 32 is dropped from country 156's list. The key 2
				// matches the column the ids are read from below, and this hides the region the
				// save task uses for its mapping.
				excludedRegion.put(2, Arrays.asList(new String[] {"32"}));
			}
		}
		parent.activity.regionList
				.addAll(parent.activity.regionCodes.selectColumnFiltered(countryCode, 1, language, excludedRegion));

		// 地域コードを更新する
		parent.activity.regionIdList.clear();
		parent.activity.regionIdList.add("-1");
		parent.activity.regionIdList.addAll(parent.activity.regionCodes.selectColumnFiltered(countryCode, 1, 2, excludedRegion));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(parent.activity,
				android.R.layout.simple_spinner_item, parent.activity.regionList);
		adapter.setDropDownViewResource(R.layout.checked_list_item);
		parent.activity.regionSpinner.setAdapter(adapter);

		// Resets to the placeholder, whose id is -1, so a save without a new choice sends -1.
		parent.activity.regionSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// do nothing
	}
}
