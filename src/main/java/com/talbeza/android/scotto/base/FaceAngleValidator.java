/*
 * For records with swingType 0 or 4, logs the face angle read from accelX at debug level and
 * requires it to lie within about ±45. Each failed bound is appended to
 * SwingDataValidator.validationError; records of other types pass.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.sensor.core.SensorLogger;

import java.util.Locale;

class FaceAngleValidator implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {
        int status = data.swingType;
        if (status == 0 || status == 4) {
            // -45 degrees < T <45 degrees
            SensorLogger.getInstance(SwingDataValidator.TAG).debug(String.format(Locale.ENGLISH, "face angle: %.2f°", data.accelX));
            // The 1e-10 margin lets exactly ±45 pass; NaN fails both comparisons and reports both
            // bounds.
            boolean valid = (-45.0000000001 < data.accelX) && (data.accelX < 45.0000000001);
            if (!valid) {
                SwingDataValidator.validationError += "FaceAngleValidator";
                if (!(-45.0000000001 < data.accelX)) {
                    SwingDataValidator.validationError += " min less:" + data.accelX;
                }
                if (!(data.accelX < 45.0000000001)) {
                    SwingDataValidator.validationError += " max over:" + data.accelX;
                }
            }
            return valid;
        } else {
            return true;
        }
    }
}
