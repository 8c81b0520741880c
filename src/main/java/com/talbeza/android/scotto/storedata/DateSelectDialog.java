/*
 * Shows a DatePicker inside an AlertDialog, starting at the given SimpleDate and writing each
 * in-range change straight back into that same object through DateChangeListener. No copy is made,
 * so the caller's own reference sees every edit.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.talbeza.android.scotto.R;

/**
 * Date selection dialog editing a SimpleDate.
 *
 */
public class DateSelectDialog
    extends AlertDialog {
	
	/**
	 * Shared with the caller and written by DateChangeListener in onDateChanged.
	 */
	SimpleDate date;
    
    /**
     * @param context
     * @param titleRid
     * @param date
     */
    protected DateSelectDialog
    (
        Context     context,
        int         titleRid,
        SimpleDate  date
    ) {
        super(context);
        
        /*	Display settings	*/
        setIcon	 (0);
        setTitle(titleRid);
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.date_select, null);
        setView(view);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // SimpleDate months run 1-12 but the picker expects 0-11, hence the minus one.
        datePicker.init
        (
            date.getYear(),
            date.getMonth() - 1,
            date.getDay(),
            new DateChangeListener(this)
        );
        this.date = date;
    }
}
