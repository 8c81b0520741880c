/*
 * For swingType 4 records only, requires timeOffset within about 0 to 400 and appends each failed
 * bound to SwingDataValidator.validationError under its own label; other records pass.
 */
package com.talbeza.android.scotto.base;

class WristTurnCoefficientValidator implements SwingValidator {

    @Override
    public boolean validate(SwingRecord data) {
        int status = data.swingType;
        if (status == 4) {
            // The 1e-10 margins let exactly 0 and 400 pass; NaN fails both comparisons and reports
            // both bounds.
            boolean valid = (-1e-10 < data.timeOffset) && (data.timeOffset < 400.0000000001);
            if (!valid) {
                // error
                SwingDataValidator.validationError += "WristTurnCoeffecientValidator";
                if (!(-1e-10 < data.timeOffset)) {
                    SwingDataValidator.validationError += " min less:" + data.timeOffset;
                }
                if (!(data.timeOffset < 400.0000000001)) {
                    SwingDataValidator.validationError += " max over:" + data.timeOffset;
                }
            }
            return valid;
        } else {
            return true;
        }
    }
}
