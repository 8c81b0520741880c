/*
 * Checks an array of swing records against a fixed list of eleven validators and keeps a static
 * error string for callers to read afterwards.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.sensor.core.SensorLogger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwingDataValidator {
    static final String TAG = SwingDataValidator.class.getSimpleName();
    /**
     * Static and shared by every call: reset to empty at the start of each validateSwingData call
     * and logged when a check fails.
     */
    static String validationError = "";

    public static String getValidationError() {
        return validationError;
    }

    /**
     * Returns false at the first record and validator that fail, and true when every record passes
     * every validator or the array is empty. A null array throws at the first log line. Only the
     * first two validators receive props, and the list is built anew on each call.
     */
    public static boolean validateSwingData(SwingRecord[] motions, ClubProperties props) {
        SensorLogger.getInstance(TAG).info("isValid start. motions length: " + motions.length);

        List<SwingValidator> validators = new ArrayList();
        validators.add(new HeadPositionValidator(props));
        validators.add(new HeadSpeedValidator(props));
        validators.add(new WristSpeedValidator());
        validators.add(new WristTurnCoefficientValidator());
        validators.add(new HeadRoundSpeedValidator());
        validators.add(new FaceAngleValidator());
        validators.add(new LoftAngleValidator());
        validators.add(new LieAngleValidator());
        validators.add(new ApproachAngleValidator());
        validators.add(new SwingMotionTimeValidator());
        validators.add(new SwingStatusValidator());

        validationError = "";

        int length = motions.length;

        // Records are checked in order, each against the validators in the order they were added,
        // so earlier checks decide which failure is reported.
        for(int i = 0; i < length; ++i) {
            SwingRecord motion = motions[i];
            Iterator iterator = validators.iterator();

            while(iterator.hasNext()) {
                SwingValidator validator = (SwingValidator)iterator.next();
                if(!validator.validate(motion)) {
                    SensorLogger.getInstance(TAG).warn(validationError);
                    return false;
                }
            }
        }

        SensorLogger.getInstance(TAG).info("isValid end");
        return true;
    }
}
