/*
 * Turns the spinner choice into a handedness flag: position 0 gives true and any other position
 * false. The flag is saved through Utility with the application context and also set on
 * Measurement, so the two stay in step; when nothing is selected, the last value is kept.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.Utility;

class ProfileEditNotifySpinnerListener implements AdapterView.OnItemSelectedListener {
    ProfileEditActivity activity;

    ProfileEditNotifySpinnerListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Context context = activity.getApplicationContext();
        Utility.setRighty(context, position == 0);
        Measurement.setRightHanded(position == 0);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
