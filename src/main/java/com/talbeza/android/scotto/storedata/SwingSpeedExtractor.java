/*
 * Returns the record's magX value as the swing speed metric for the graph and table configs.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * スィングスピードを抽出します。
 */
class SwingSpeedExtractor implements MetricExtractor {
    @Override
    public double extract(SwingRecord swingRecord) {
        return swingRecord.magX;
    }
}
