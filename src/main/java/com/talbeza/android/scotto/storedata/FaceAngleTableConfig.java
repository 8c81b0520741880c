/*
 * Table counterpart of the face angle graph settings: same label, extractor, maximum and step
 * count, but 3 divisions, start index 0 and offset 1. The distance and loft angle table configs
 * build on it.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

import com.talbeza.android.scotto.R;

public class FaceAngleTableConfig extends AbstractSwingData {
    public FaceAngleTableConfig(Context context) {
        this.label = context.getResources().getString(R.string.face_angle_scale);
        this.calculator = new FaceAngleExtractor();
        this.maxValue = 300;
        this.stepCount = 9;
        this.divisionCount = 3;
        this.startIndex = 0;
        this.offset = 1;
    }
}
