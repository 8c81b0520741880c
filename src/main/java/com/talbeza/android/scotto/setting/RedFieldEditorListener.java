package com.talbeza.android.scotto.setting;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 色設定ダイアログ内の赤色欄のOnEditorActionリスナ。
 */
class RedFieldEditorListener implements TextView.OnEditorActionListener {
    
    final ColorPickerDialog dialog;

    RedFieldEditorListener(ColorPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Attached to the alpha field: its text is parsed as a decimal int and passed as alpha, with
        // -1 for the colour channels. Empty or non-numeric text is ignored.
        try {
            dialog.colorView.setBackgroundColor(dialog.composeColor(Integer.valueOf(v.getText().toString()), -1, -1, -1));
        } catch (NumberFormatException e) {
            // leave the current color as it is
        }
        return true;
    }

}
