/*
 * Saves the spinner choice through Utility.setMale with the application context, true only for
 * position 0; when nothing is selected, the stored value is left as it is.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.scotto.Utility;

class ProfileEditSpinnerListener implements AdapterView.OnItemSelectedListener {
    ProfileEditActivity activity;

    ProfileEditSpinnerListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Context context = activity.getApplicationContext();
        Utility.setMale(context, position == 0);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
