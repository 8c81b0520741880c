/*
 * For swingType 0 or 4, logs the loft angle taken from accelY at debug level and requires it to
 * lie within about ±90. Each failed bound is added to SwingDataValidator.validationError; any
 * other swingType passes without a check.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.sensor.core.SensorLogger;

import java.util.Locale;

class LoftAngleValidator implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {
        int status = data.swingType;
        if (status == 0 || status == 4) {
            SensorLogger.getInstance(SwingDataValidator.TAG).debug(String.format(Locale.ENGLISH, "loft angle: %.2f°", data.accelY));
            // The 1e-10 margin lets exactly ±90 through; NaN fails and reports both bounds.
            boolean valid = (-90.0000000001 < data.accelY) && (data.accelY < 90.0000000001);
            if (!valid) {
                SwingDataValidator.validationError += "LoftAngleValidator";
                if (!(-90.0000000001 < data.accelY)) {
                    SwingDataValidator.validationError += " min less:" + data.accelY;
                }
                if (!(data.accelY < 90.0000000001)) {
                    SwingDataValidator.validationError += " max over:" + data.accelY;
                }
            }
            return valid;
        } else {
            return true;
        }
    }
}
