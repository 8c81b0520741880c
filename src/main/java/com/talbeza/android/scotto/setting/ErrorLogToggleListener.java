/*
 * Flips the stored error-log flag on each click of the toggle, reading the saved value rather than
 * the button's own state, and then sets the button to the new value.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.ToggleButton;

import com.talbeza.android.scotto.Utility;

class ErrorLogToggleListener implements View.OnClickListener {
    SettingListAdapter adapter;

    ErrorLogToggleListener(final SettingListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View wview) {

        ToggleButton b = (ToggleButton) wview;

        boolean logOnOffFlag = Utility.isErrorLogEnabled(adapter.context);

        logOnOffFlag = !logOnOffFlag;

        // Saved as the string "true" or "false".
        Utility.savePreference(adapter.context, "send_error_log_on_off_flag", String.valueOf(logOnOffFlag));

        b.setChecked(logOnOffFlag);

    }

}
