/*
 * Writes the checkbox state through Utility.setFunctionModeHidden using the staff roll view's
 * context: checked passes true and unchecked passes false.
 */
package com.talbeza.android.scotto.setting;

import android.widget.CompoundButton;

import com.talbeza.android.scotto.Utility;

class StaffRollCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StaffRollView staffRollView;

    StaffRollCheckListener(StaffRollView staffRollView) {
        this.staffRollView = staffRollView;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Utility.setFunctionModeHidden(staffRollView.getContext(), isChecked);
    }
}
