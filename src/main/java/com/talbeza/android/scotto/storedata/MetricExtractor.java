/*
 * Each implementation returns one field of a SwingRecord; the configs keep one as calculator.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * スィング値からメトリクス（ヘッドスピードや打ち出し角など、スィング解析の数値指標）を抽出します。
 */
public interface MetricExtractor {
    public double extract(SwingRecord swingRecord);
}
