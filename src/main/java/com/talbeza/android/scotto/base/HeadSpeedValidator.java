/*
 * Checks magX on every record against a range from about 0 up to a ceiling fixed once from the
 * club: 20 for a putter, 99 otherwise. Failing bounds are appended to
 * SwingDataValidator.validationError.
 */
package com.talbeza.android.scotto.base;

class HeadSpeedValidator implements SwingValidator {

    private double maxSpeed = 99;

    public HeadSpeedValidator(ClubProperties clubProperties) {
        if (clubProperties.isPutter) {
            maxSpeed = 20;
        } else {
            maxSpeed = 99;
        }
    }

    @Override
    public boolean validate(SwingRecord data) {
        // E.g. a putter reading of exactly 20 passes thanks to the 1e-10 margin, while 20.5 fails.
        boolean valid = (-1e-10 < data.magX) && (data.magX < maxSpeed + 1e-10);
        if (!valid) {
            // error
            SwingDataValidator.validationError += "HeadSpeedValidator";
            if (!(-1e-10 < data.magX)) {
                SwingDataValidator.validationError += " min less:" + data.magX;
            }
            if (!(data.magX < maxSpeed + 1e-10)) {
                SwingDataValidator.validationError += " max over:" + data.magX;
            }
        }
        return valid;
    }
}
