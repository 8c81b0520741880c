/*
 * On each selection, adds one to the activity's toneMode and calls toggleTone with the chosen
 * position and SwingSoundConfig.soundSwingError; clearing the selection does nothing.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.scotto.SwingSoundConfig;

class ToneTestSpinnerCListener implements AdapterView.OnItemSelectedListener {
    ToneTestActiviety activity;

    ToneTestSpinnerCListener(ToneTestActiviety activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Counted before toggleTone runs, so toggleTone sees the new count.
        activity.toneMode++;
        activity.toggleTone(position, SwingSoundConfig.soundSwingError);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
