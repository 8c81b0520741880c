/*
 * Requires magY on every record to lie within about 0 to 99, with exactly 0 or 99 passing due to
 * the 1e-10 margin. Each failed bound is appended to SwingDataValidator.validationError.
 */
package com.talbeza.android.scotto.base;

class WristSpeedValidator  implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {

        boolean valid = (-1e-10 < data.magY) && (data.magY < 99.0000000001);
        if (!valid) {
            // error
            SwingDataValidator.validationError += "WristSpeedValidator";
            if (!(-1e-10 < data.magY)) {
                SwingDataValidator.validationError += " min less:" + data.magY;
            }
            if (!(data.magY < 99.0000000001)) {
                SwingDataValidator.validationError += " max over:" + data.magY;
            }
        }
        return valid;
    }
}
