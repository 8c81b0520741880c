/*
 * Counts how many records of swingType 0, 2 and 4 have been seen and checks, record by record,
 * that these phases appear in order. A phase must not have appeared before its type value is
 * reached and must have appeared exactly once after. swingType must also lie in -1..5, and each
 * failed condition is appended to SwingDataValidator.validationError.
 */
package com.talbeza.android.scotto.base;

class SwingStatusValidator implements SwingValidator{

    private int mCountAddress = 0;
    private int mCountTop = 0;
    private int mCountImpact = 0;

    @Override
    public boolean validate(SwingRecord data) {

        if (data.swingType == 0) {
            ++mCountAddress;
        }
        else if (data.swingType == 2) {
            ++mCountTop;
        }
        else if (data.swingType == 4) {
            ++mCountImpact;
        }

        // E.g. a type 3 record is valid only if types 0 and 2 were each seen exactly once and type
        // 4 not yet, and a type -1 record requires none of them so far. A repeated type 0 raises
        // its count to 2, and every later record then fails.
        boolean validAddress
                = (data.swingType < 0)
                ? (mCountAddress == 0)
                : (mCountAddress == 1);
        boolean validTop
                = (data.swingType < 2)
                ? (mCountTop == 0)
                : (mCountTop == 1);
        boolean validImpact
                = (data.swingType < 4)
                ? (mCountImpact == 0)
                : (mCountImpact == 1);
        // Types -1, 1, 3 and 5 are not counted, and a value outside -1..5 fails here.
        boolean validRange = (-1 <= data.swingType) && (data.swingType <= 5);
        boolean valid = validAddress && validTop && validImpact && validRange;
        if (!valid) {
            // error
            SwingDataValidator.validationError += "SwingStatusValidator";
            if (!validAddress) {
                SwingDataValidator.validationError += " InvalidAddress status:" + (int) data.swingType + " mCountAddress:" + mCountAddress;
            }
            if (!validTop) {
                SwingDataValidator.validationError += " InvalidTop status:" + (int) data.swingType + " mCountTop:" + mCountTop;
            }
            if (!validImpact) {
                SwingDataValidator.validationError += " InvalidImpact status:" + (int) data.swingType + " mCountImpact:" + mCountImpact;
            }
            if (!validRange) {
                SwingDataValidator.validationError += " InvalidRange status:" + (int) data.swingType;
            }
        }
        return valid;
    }
}
