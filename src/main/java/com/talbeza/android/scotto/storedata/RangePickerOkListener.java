/*
 * Checks the dialog's two values when OK is pressed, and only then forwards to the stored OK
 * listener and dismisses; otherwise the dialog stays open and shows its error toast.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;
import android.view.View;

class RangePickerOkListener implements View.OnClickListener {
    final RangePickerDialog dialog;
    
    RangePickerOkListener(final RangePickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        try {
            double start = dialog.getStartValue();
            double end = dialog.getEndValue();
            // Both values must lie within minValue and maxValue, and start must not exceed end;
            // with -90 to 90, start 10 and end 5 fails.
            if (dialog.minValue <= start && start <= dialog.maxValue && dialog.minValue <= end && end <= dialog.maxValue && start <= end) {
                if (dialog.okListener != null) {
                    dialog.okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
            else {
                dialog.errorToast.show();
            }
        }
        catch (NumberFormatException ex) {
            dialog.errorToast.show();
        }
    }
}
