package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talbeza.android.scotto.Utility;

class ParameterColorPickConfirmListener implements DialogInterface.OnClickListener {
    ParameterActivity activity;

    String prefKey;

    ParameterColorPickConfirmListener(final ParameterActivity activity, final String prefKey) {
        this.activity = activity;
        this.prefKey = prefKey;
    }

    public void onClick(DialogInterface dialog, int which) {
        ColorPickerDialog colorPicker = (ColorPickerDialog) dialog;
        int color;
        try {
            color = colorPicker.getColor();
        } catch (NumberFormatException e) {
            // a cleared field leaves the saved color as it is
            return;
        }
        // Eight hex digits, e.g. 0x0A00FF00 becomes "0a00ff00". The color is saved
        // before the preview update is tried.
        String colorString = String.format("%08x", color);

        Utility.savePreference(activity, prefKey, colorString);

        TextView preview = null;
        // If no preview view is registered for prefKey, the NullPointerException is swallowed and
        // only the preference changes.
        try {
            preview = (TextView) activity.valueViews.get(prefKey);
            preview.setBackgroundColor(color);
        } catch (NullPointerException e) {

        }
    }
}
