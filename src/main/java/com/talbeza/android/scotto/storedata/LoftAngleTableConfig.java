/*
 * Face angle table settings unchanged, except that values come from the loft angle extractor.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

public class LoftAngleTableConfig extends FaceAngleTableConfig {
    public LoftAngleTableConfig(Context context) {
        super(context);
        this.calculator = new LoftAngleExtractor();
    }
}
