package com.talbeza.android.scotto.setting;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 色設定ダイアログ内の青色欄のOnEditorActionリスナ。
 */
class BlueFieldEditorListener implements TextView.OnEditorActionListener {

    final ColorPickerDialog dialog;

    BlueFieldEditorListener(ColorPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Attached to the green field: its text is parsed as a decimal int and passed as green,
        // with -1 for the other channels. Empty or non-numeric text is ignored.
        try {
            dialog.colorView.setBackgroundColor(dialog.composeColor(-1, -1, Integer.valueOf(v.getText().toString()), -1));
        } catch (NumberFormatException e) {
            // leave the current color as it is
        }
        return true;
    }

}
