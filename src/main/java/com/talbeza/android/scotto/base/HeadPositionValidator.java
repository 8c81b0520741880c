/*
 * Keeps running minimum and maximum values of pitch, roll and yaw across calls and fails once the
 * spread of any of them reaches a tolerance derived from the club's loft and shaft length. The
 * extremes are never reset, so one instance follows one sequence of records, and once a record
 * fails every later one also fails.
 */
package com.talbeza.android.scotto.base;

class HeadPositionValidator implements SwingValidator {

    /**
     * Starting at ∓1e20 makes the first record set both extremes, so the spread begins at zero.
     */
    private double maxX = -1 * (1e20); // max
    private double minX = +1 * (1e20); // min
    private double maxY = -1 * (1e20); // max
    private double minY = +1 * (1e20); // min
    private double maxZ = -1 * (1e20); // max
    private double minZ = +1 * (1e20); // min

    private double tolerance = 0.0;

    public HeadPositionValidator(ClubProperties clubProperties) {
        // E.g. loft 10.5 and shaft length 10 give (0.5 × 4) + 1 = 3; a negative result makes every
        // record fail, because a spread is never below zero.
        tolerance = (clubProperties.loft - clubProperties.shaftLength) * 4 + 1;
    }

    @Override
    public boolean validate(SwingRecord data) {
        maxX = Math.max(maxX, data.pitch);
        minX = Math.min(minX, data.pitch);
        maxY = Math.max(maxY, data.roll);
        minY = Math.min(minY, data.roll);
        maxZ = Math.max(maxZ, data.yaw);
        minZ = Math.min(minZ, data.yaw);
        boolean valid = ((maxX - minX) < tolerance + 1e-10) && ((maxY - minY) < tolerance + 1e-10) && ((maxZ - minZ) < tolerance + 1e-10);
        if (!valid) {
            // error
            SwingDataValidator.validationError += "HeadPositionValidator";
            if (!((maxX - minX) < tolerance + (1e-10))) {
                SwingDataValidator.validationError += " mXMax:" + maxX + " mXMin" + minX;
            }
            if (!((maxY - minY) < tolerance + (1e-10))) {
                SwingDataValidator.validationError += " mYMax:" + maxY + " mYMin" + minY;
            }
            if (!((maxZ - minZ) < tolerance + (1e-10))) {
                SwingDataValidator.validationError += " mZMax:" + maxZ + " mZMin" + minZ;
            }
        }
        return valid;
    }
}
