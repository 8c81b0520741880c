/*
 * Face angle graph settings with the distance extractor and a maximum of 100; offsetValue works
 * out to 700 / 100 = 7.0.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

public class DistanceGraphConfig extends FaceAngleGraphConfig {
    public DistanceGraphConfig(Context context) {
        super(context);
        this.calculator = new DistanceExtractor();
        this.maxValue = 100;
        this.divisionCount = 6;
        this.offset = 2;
        this.offsetValue = (double) 700 / (double) this.maxValue;
    }
}
