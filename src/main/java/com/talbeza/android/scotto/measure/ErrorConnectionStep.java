/*
 * Shows a connection error dialog whose code depends on the message: exactly "Bluetooth ACL
 * disconnected" gives 105, and anything else gives 104.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

class ErrorConnectionStep implements MeasureStep {

    public ErrorConnectionStep(final MeasurePrepareActivity activity, final String message) {

        this.activity = activity;
        this.message = "";
        this.message = message;
    }

    final MeasurePrepareActivity activity;
    String message;

    @Override
    public void execute() {
        Log.w("goNextStep", "STEP_ID_ErrorConnection");

        // The literal is the receiver of equals, so a null message does not throw and takes the
        // 104 branch.
        if ("Bluetooth ACL disconnected".equals(message)) {
            activity.showErrorMessageDialog(message, 105);
        } else {
            activity.showErrorMessageDialog(message, 104);
        }
    }
}
