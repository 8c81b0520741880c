/*
 * Logs a warning and shows the message given at construction in an error dialog with code 107, the
 * same code the swing-measuring error step uses.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class ErrorMeasuringAddressStep implements MeasureStep {

    public ErrorMeasuringAddressStep(final MeasurePrepareActivity activity, final String message) {

        this.activity = activity;
        this.message = "";
        this.message = message;
    }

    final MeasurePrepareActivity activity;
    String message;

    @Override
    public void execute() {
        Log.w("goNextStep", "STEP_ID_ErrorMeasuringAddress");

        activity.showErrorMessageDialog(message, 107);
    }
}
