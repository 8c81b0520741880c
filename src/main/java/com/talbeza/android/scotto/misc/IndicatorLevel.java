package com.talbeza.android.scotto.misc;

/**
 * Sensor battery level shown by the indicator. OFF means no level is known (sensor off).
 */
public enum IndicatorLevel {
    OFF, EMPTY, LOW, MIDDLE, HIGH;
}
