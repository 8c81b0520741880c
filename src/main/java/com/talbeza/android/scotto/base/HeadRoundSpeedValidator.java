/*
 * Checks every record, whatever its swingType, requiring magZ to lie within about 0 to 1000, with
 * exactly 0 or 1000 passing because of the 1e-10 margin. Each failed bound is appended to
 * SwingDataValidator.validationError.
 */
package com.talbeza.android.scotto.base;

class HeadRoundSpeedValidator implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {
        boolean valid = (-1e-10 < data.magZ) && (data.magZ < 1000.0000000001);
        if (!valid) {
            // error
            SwingDataValidator.validationError += "HeadRoundSpeedValidator";
            if (!(-1e-10 < data.magZ)) {
                SwingDataValidator.validationError += " min less:" + data.magZ;
            }
            if (!(data.magZ < 1000.0000000001)) {
                SwingDataValidator.validationError += " max over:" + data.magZ;
            }
        }
        return valid;
    }
}
