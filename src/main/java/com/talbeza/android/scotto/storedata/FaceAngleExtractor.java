/*
 * Returns the record's accelX value as the face angle metric for the graph and table configs.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * フェイスアングルを抽出します。
 */
class FaceAngleExtractor implements MetricExtractor {
    @Override
    public double extract(SwingRecord swingRecord) {
        return swingRecord.accelX;
    }
}
