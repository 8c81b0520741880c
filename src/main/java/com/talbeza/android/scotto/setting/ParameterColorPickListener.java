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
        int color = colorPicker.getColor();
        // Integer.toHexString drops leading zeros, so an alpha of 0 saves fewer than eight digits.
        // For example, 0x00FF0000 is saved as "ff0000".
        String colorString = Integer.toHexString(color);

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
