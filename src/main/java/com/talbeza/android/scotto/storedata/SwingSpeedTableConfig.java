/*
 * Table counterpart of the swing speed graph settings: same scale, label, extractor and maximum,
 * but 3 divisions and start index 0; offsetValue is not set here.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public class SwingSpeedTableConfig extends AbstractSwingData {
    public SwingSpeedTableConfig(Context context) {
        // The scale comes from the same swing_speed_unit resource that FilterValueListener divides
        // saved speeds by.
        this.scale = Utility.parseDecimal(context.getResources().getString(R.string.swing_speed_unit));
        this.label = context.getResources().getString(R.string.swing_speed_scale);
        this.calculator = new SwingSpeedExtractor();
        this.maxValue = Integer.parseInt(context.getResources().getString(R.string.swing_speed_graph_scale));
        this.stepCount = 9;
        this.divisionCount = 3;
        this.startIndex = 0;
        this.offset = 0;
    }
}
