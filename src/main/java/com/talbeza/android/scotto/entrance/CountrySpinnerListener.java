/*
 * Rebuilds the region spinner each time a country is picked. It reads the picked country's code
 * from the activity's countryIdList. It then fills the activity's parallel lists from
 * regionCodeTable: regionList holds display names and regionIdList holds codes, and each starts
 * with a placeholder entry. A new adapter is installed on the region spinner. The activity's
 * selectedCountry field and its selectedRegion field, which RegionSpinnerListener writes, decide
 * whether the earlier region choice comes back.
 */
package com.talbeza.android.scotto.entrance;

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

/** 国のスピナーのリスナ */
class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    /** 利用Activity */
    final CreateAccountActivity activity;
    
    CountrySpinnerListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    /** 国が選択された場合、それに対応する地域リストに切り替える */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index comes from the spinner's current selection, so countryIdList must line up item
        // for item with the country spinner.
        String countryCode = activity.countryIdList.get(activity.countrySpinner.getSelectedItemPosition());
        int langCode = Utility.getLanguageCode();
        activity.regionList.clear();
        activity.regionList.add(activity.getString(R.string.create_account_no_select));
        // A null map means no extra filter. Only a Traditional Chinese default locale with country
        // code "156" gets a filter, which limits column 2 to "32".
        Map<Integer, List<String>> referenceMap = null;
        if (Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault()) && countryCode.equals("156")) {
            //繁体字中国語利用者
            referenceMap = new HashMap<Integer, List<String>>();
            referenceMap.put(2, Arrays.asList(new String[] { "32" }));
        }
        activity.regionList.addAll(activity.regionCodeTable.selectColumnFiltered(countryCode, 1, langCode, referenceMap));

        // The "-1" placeholder sits at index 0 to match the "no select" entry at index 0 of
        // regionList, so both lists share indexes.
        activity.regionIdList.clear();
        activity.regionIdList.add("-1");
        // regionIdListには地域のコード番号を検索して設定する
        activity.regionIdList.addAll(activity.regionCodeTable.selectColumnFiltered(countryCode, 1, 2, referenceMap));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.regionList);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        activity.regionSpinner.setAdapter(adapter);

        //同じ国が選択された場合は、以前選択していた地域を保持する。
        activity.regionSpinner.setSelection((position != activity.selectedCountry) ? 0 : activity.selectedRegion);
        activity.selectedCountry = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
