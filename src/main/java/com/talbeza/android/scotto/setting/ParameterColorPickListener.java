package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talbeza.android.scotto.Utility;

class ParameterColorPickListener implements DialogInterface.OnClickListener {
    ParameterActivity activity;

    String prefKey;

    ParameterColorPickListener(final ParameterActivity activity, final String prefKey) {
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
        // All eight digits, so ParameterColorClickListener reads A, R, G and B back in place.
        String colorString = String.format("%08x", color);

        Utility.savePreference(activity, prefKey, colorString);

        TextView preview = null;
        // A missing preview for prefKey throws NullPointerException here. It is caught, so the
        // saved color still stands.
        try {
            preview = (TextView) activity.valueViews.get(prefKey);
            preview.setBackgroundColor(color);
        } catch (NullPointerException e) {

        }
    }
}
