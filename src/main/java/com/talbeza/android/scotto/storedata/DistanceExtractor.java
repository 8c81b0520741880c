/*
 * Supplies the distance metric to the graph and table configs by returning the record's accelZ
 * value.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * 距離を抽出します。
 */
class DistanceExtractor implements MetricExtractor {
    @Override
    public double extract(SwingRecord swingRecord) {
        return swingRecord.accelZ;
    }
}
