/*
 * Tracks the earliest and latest timestamps seen across calls. For records with swingType above 4,
 * it converts their span to a time at 0.002 per tick and checks it lies between about 0.001 and
 * 2147483.647, which is the int maximum times 0.001. Failures are appended to
 * SwingDataValidator.validationError.
 */
package com.talbeza.android.scotto.base;

class SwingMotionTimeValidator implements SwingValidator{

    private int minTime = Integer.MAX_VALUE;
    private int maxTime = Integer.MIN_VALUE;

    @Override
    public boolean validate(SwingRecord data) {
        boolean valid = true;
        // Timestamps are truncated to int and collected from records of every type, not only those
        // that are checked.
        maxTime = Math.max(maxTime, (int)data.timestamp);
        minTime = Math.min(minTime, (int)data.timestamp);
        // E.g. timestamps 1000 and 1500 give 500 × 0.002 = 1.0; a zero span (a single record or
        // all-equal timestamps) skips the check and passes.
        double motionTime = (maxTime - minTime) * 0.002;
        int status = data.swingType;
        if(status > 4) {
            if (motionTime > 0.0) {
                valid = (0.0009999999 <= motionTime) && (motionTime <= 2147483.6470000000);
                if (!valid) {
                    // error
                    SwingDataValidator.validationError += "SwingMotionTimeValidator";
                    if (!(0.0009999999 <= motionTime)) {
                        SwingDataValidator.validationError += " min less:" + motionTime;
                    }
                    if (!(motionTime <= 2147483.6470000000)) {
                        SwingDataValidator.validationError += " max over:" + motionTime;
                    }
                }
            }
        }
        return valid;
    }

}
