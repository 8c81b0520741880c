/*
 * Graph axis settings for face angle: label from resources, accelX extractor, maximum 300, 9
 * steps, 6 divisions, start index 1. The distance and loft angle graph configs extend it and
 * override only some fields.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.R;

public class FaceAngleGraphConfig extends AbstractSwingData {
    public FaceAngleGraphConfig(Context context) {
        this.label = context.getResources().getString(R.string.face_angle_scale);
        this.calculator = new FaceAngleExtractor();
        this.maxValue = 300;
        this.stepCount = 9;
        this.divisionCount = 6;
        this.startIndex = 1;
        this.offset = 2;
        this.offsetValue = 0;
    }
}
