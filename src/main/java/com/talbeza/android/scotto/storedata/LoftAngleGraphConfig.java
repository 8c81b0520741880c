/*
 * Face angle graph settings unchanged, except that values come from the loft angle extractor.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;

public class LoftAngleGraphConfig extends FaceAngleGraphConfig {
    public LoftAngleGraphConfig(Context context) {
        super(context);
        this.calculator = new LoftAngleExtractor();
    }
}
