/*
 * Graph settings for swing speed: 9 steps, 4 divisions, start index 1, no offset, with the scale
 * and maximum read from string resources.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public class SwingSpeedGraphConfig extends AbstractSwingData {
    public SwingSpeedGraphConfig(Context context) {
        this.scale = Utility.parseDecimal(context.getResources().getString(R.string.swing_speed_unit));
        this.label = context.getResources().getString(R.string.swing_speed_scale);
        this.calculator = new SwingSpeedExtractor();
        // Integer.parseInt throws NumberFormatException if swing_speed_graph_scale isn't a whole
        // number.
        this.maxValue = Integer.parseInt(context.getResources().getString(R.string.swing_speed_graph_scale));
        this.stepCount = 9;
        this.divisionCount = 4;
        this.startIndex = 1;
        this.offset = 0;
        this.offsetValue = 0;
    }
}
