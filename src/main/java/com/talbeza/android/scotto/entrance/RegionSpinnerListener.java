/*
 * Stores the region spinner's selected position in the activity's selectedRegion.
 * CountrySpinnerListener reads that value to restore the region when the same country is picked
 * again.
 */
package com.talbeza.android.scotto.entrance;

import android.view.View;
import android.widget.AdapterView;

/** 地域のスピナーのリスナ */
class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
    /** 利用Activity */
    final CreateAccountActivity activity;
    
    RegionSpinnerListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * 地域が選択された場合、選択位置を保持する。
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedRegion = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
