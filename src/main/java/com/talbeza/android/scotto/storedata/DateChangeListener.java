/*
 * Keeps a DatePicker's year within 1900 to 2100 and copies each accepted date into the owning
 * DateSelectDialog's SimpleDate.
 */
package com.talbeza.android.scotto.storedata;

import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {

    final DateSelectDialog dialog;
    
    DateChangeListener(
        DateSelectDialog dialog
    ) {
        this.dialog = dialog;
     }

    @Override
    public void onDateChanged(
        DatePicker view, 
        int year, 
        int monthOfYear,
        int dayOfMonth
    ) {
        int minYear = 1900;
        int maxYear = 2100;
        
        // An out-of-range year is pushed back onto the picker with month and day kept, and the
        // SimpleDate is left untouched; a year below 1900 becomes 1900.
        if(year < minYear) {
           view.updateDate(minYear, monthOfYear, dayOfMonth);

        } else if(maxYear < year) {
            view.updateDate(maxYear, monthOfYear, dayOfMonth);

        } else {
            // The picker's month is 0-based while SimpleDate takes 1-12, so picker month 0 is
            // stored as 1.
            dialog.date.setYearMonthDay(year, monthOfYear + 1, dayOfMonth);
        }
    }
}
