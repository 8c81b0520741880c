/*
 * Saves the data format chosen in a list. Position 1 selects mode 1 and any other position selects
 * mode 0. The mode is set on SensorController and stored as a decimal string under
 * selectedDataformat. The screen then closes.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.sensor.core.SensorController;

class DataFormatItemClickListener implements AdapterView.OnItemClickListener {

    final DataFormatChangeActivity activity;

    DataFormatItemClickListener(DataFormatChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 1) {
            SensorController.setMode(1);
            Utility.savePreference(this.activity.getApplicationContext(), "selectedDataformat", String.valueOf(1));
        } else {
            SensorController.setMode(0);
            Utility.savePreference(this.activity.getApplicationContext(), "selectedDataformat", String.valueOf(0));
        }

        this.activity.finish();
    }
}
