/*
 * Metric kind passed to accessShowRangeSummary when a filter range summary is drawn.
 */
package com.talbeza.android.scotto.storedata;

public enum SwingGraphType {
    ATTACK_SWING,
    HEAD_SPEED,
    STIMP,
    DISTANCE;
}
