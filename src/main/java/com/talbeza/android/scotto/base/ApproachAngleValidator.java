/*
 * Applies only to records with swingType 4, requiring both gyroX and gyroY to lie within about
 * ±45. Each failure appends the validator name and every out-of-range value to the shared
 * SwingDataValidator.validationError string.
 */
package com.talbeza.android.scotto.base;

class ApproachAngleValidator implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {
        int status = data.swingType;

        if (status == 4) {
            // -45 degrees < T <45 degrees
            boolean valid = (-45.0000000001 < data.gyroX) && (data.gyroX < 45.0000000001);
            // The 1e-10 widening of each bound lets values of exactly -45 or 45 pass.
            boolean valid2 = (-45.0000000001 < data.gyroY) && (data.gyroY < 45.0000000001);
            if (!valid || !valid2) {
                // error
                SwingDataValidator.validationError += "ApproachAngleValidator";
                // Each bound is reported separately, labelled UD for gyroX and LR for gyroY; a NaN
                // value fails both comparisons and so gets both labels.
                if (!(-45.0000000001 < data.gyroX)) {
                    SwingDataValidator.validationError += " UD min less:" + data.gyroX;
                }
                if (!(data.gyroX < 45.0000000001)) {
                    SwingDataValidator.validationError += " UD max over:" + data.gyroX;
                }
                if (!(-45.0000000001 < data.gyroY)) {

                    SwingDataValidator.validationError += " LR min less:" + data.gyroY;
                }
                if (!(data.gyroY < 45.0000000001)) {
                    SwingDataValidator.validationError += " LR max over:" + data.gyroY;
                }
            }
            return valid && valid2;
        } else {
            // Records of any other swingType pass without a check.
            return true;
        }
    }
}
