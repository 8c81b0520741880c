/*
 * Face angle table settings with the distance extractor and a maximum of 200; the double cast
 * keeps offsetValue at 700 / 200 = 3.5 rather than 3.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

public class DistanceTableConfig extends FaceAngleTableConfig {
    public DistanceTableConfig(Context context) {
        super(context);
        this.calculator = new DistanceExtractor();
        this.maxValue = 200;
        this.divisionCount = 3;
        this.offset = 1;
        this.offsetValue = (double) 700 / (double) this.maxValue;
    }
}
