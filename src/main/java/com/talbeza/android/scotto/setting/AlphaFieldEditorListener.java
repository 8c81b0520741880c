package com.talbeza.android.scotto.setting;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 色設定ダイアログ内の透明度欄のOnEditorActionリスナ。
 */
class AlphaFieldEditorListener implements TextView.OnEditorActionListener {
    
    final ColorPickerDialog dialog;

    AlphaFieldEditorListener(ColorPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Attached to the blue field: its text is parsed as a decimal int and passed as blue, with
        // -1 for the other channels. Empty or non-numeric text is ignored.
        try {
            dialog.colorView.setBackgroundColor(dialog.composeColor(-1, -1, -1, Integer.valueOf(v.getText().toString())));
        } catch (NumberFormatException e) {
            // leave the current color as it is
        }
        return true;
    }

}
