/*
 * Returns the record's accelY value as the loft angle metric for the graph and table configs.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * 打ち出し角を抽出します。
 */
class LoftAngleExtractor implements MetricExtractor {
    @Override
    public double extract(SwingRecord swingRecord) {
        return swingRecord.accelY;
    }
}
