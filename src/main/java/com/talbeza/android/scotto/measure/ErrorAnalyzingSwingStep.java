/*
 * Logs a warning and shows the message given at construction in an error dialog with code 106,
 * passing it through unchanged.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class ErrorAnalyzingSwingStep implements MeasureStep {

    public ErrorAnalyzingSwingStep(final MeasurePrepareActivity activity, final String message) {

        this.activity = activity;
        this.message = "";
        this.message = message;
    }

    final MeasurePrepareActivity activity;
    String message;

    @Override
    public void execute() {
        Log.w("goNextStep", "STEP_ID_ErrorAnalyzingSwing");

        activity.showErrorMessageDialog(message, 106);
    }
}
