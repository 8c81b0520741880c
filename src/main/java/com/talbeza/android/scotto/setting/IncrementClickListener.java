/*
 * Single-tap handler for a color picker button. Each tap calls incrementColor once for the channel
 * fixed at construction.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
    
    final ColorPickerDialog settings;
    /**
     * Passed unchanged to ColorPickerDialog.incrementColor.
     */
    final int channel;

    IncrementClickListener(ColorPickerDialog settings, int channel) {
        this.settings = settings;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        settings.incrementColor(channel);
    }
}
