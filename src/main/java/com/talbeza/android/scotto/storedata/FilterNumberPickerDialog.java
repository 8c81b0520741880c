/*
 * Range picker for the stimp filter: values from 6.0 to 15.0 in 0.5 steps, shown through
 * formatValueA, with stimp unit labels beside the start and end values.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public class FilterNumberPickerDialog extends RangePickerDialog {

    private TextView startUnitView;
    private TextView endUnitView;

    protected FilterNumberPickerDialog(Context context) {
        super(context);

        setMinValue(6.0);
        setMaxValue(15.0);
        setStepSize(0.5);
    }

    @Override
    protected String formatValue(double value) {
        return Utility.formatValueA(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unit views are looked up after super.onCreate; findViewById gives null until the
        // dialog's content holds these ids, and setText would then throw.
        this.startUnitView = (TextView) findViewById(R.id.startUnit);
        this.endUnitView = (TextView) findViewById(R.id.endUnit);
        this.startUnitView.setText(R.string.stored_data_filter_numpicker_label_start_stimp);
        this.endUnitView.setText(R.string.stored_data_filter_numpicker_label_end_stimp);
    }

}
