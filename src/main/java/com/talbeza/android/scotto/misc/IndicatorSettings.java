package com.talbeza.android.scotto.misc;

/**
 * Shared sensor battery-indicator state, fed by Utility.updateBatteryLevel. enabled is true while
 * a new level still has to be reported to the user.
 */
public class IndicatorSettings {
    private static final IndicatorSettings instance = new IndicatorSettings();

    private IndicatorLevel level = IndicatorLevel.OFF;
    private Boolean enabled = Boolean.FALSE;

    private IndicatorSettings() {
    }

    public static IndicatorSettings getInstance() {
        return instance;
    }

    public synchronized IndicatorLevel getLevel() {
        return level;
    }

    public synchronized void setLevel(IndicatorLevel level) {
        this.level = level;
    }

    public synchronized Boolean getEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
