/*
 * Single-tap handler for a color picker button. Each tap calls decrementColor once for the channel
 * fixed at construction.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;

/**
 * 色設定ダイアログのボタン用OnClickリスナ。
 * ボタン押下で選択色を減らす。
 */
class DecrementClickListener implements View.OnClickListener {
    
    final ColorPickerDialog settings;
    /**
     * Passed unchanged to ColorPickerDialog.decrementColor.
     */
    final int channel;
    
    DecrementClickListener(ColorPickerDialog settings, int channel) {
        this.settings = settings;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        settings.decrementColor(channel);
    }

}
