/*
 * Base dialog for entering a numeric start and end value, each with plus and minus buttons that
 * step by stepSize and clamp to minValue and maxValue. Subclasses supply formatValue and may
 * change the limits after this constructor runs. onCreate rewires the OK button to
 * RangePickerOkListener, which checks both values and only then calls the listener stored by
 * setButton and dismisses. Bad input shows one shared long toast.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public abstract class RangePickerDialog extends AlertDialog {
    private static final String TAG;
    private View contentView;
    Toast errorToast;
    private EditText startField;
    private EditText endField;
    private double stepSize;
    double maxValue;
    double minValue;
    DialogInterface.OnClickListener okListener = null;
    WeakHandler helper;

    public RangePickerDialog(final Context context) {
        super(context);
        this.stepSize = 0.1;
        this.maxValue = 0.0;
        this.minValue = 0.0;
        this.helper = new WeakHandler(this);
        this.setIcon(0);
        this.contentView = this.getLayoutInflater().inflate(R.layout.dialog_number_picker, null);
        this.setView(this.contentView);
        this.startField = (EditText)this.contentView.findViewById(R.id.editTextStart);
        this.endField = (EditText)this.contentView.findViewById(R.id.editTextEnd);
        this.setupStepButtons(R.id.buttonStartPlus, R.id.buttonStartMinus, RangeBound.START);
        this.setupStepButtons(R.id.buttonEndPlus, R.id.buttonEndMinus, RangeBound.END);
        // These go to super.setButton, bypassing the override, so okListener stays null until a
        // caller sets its own positive listener.
        super.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_button_label_ok), (DialogInterface.OnClickListener)null);
        super.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.common_button_label_cancel), (DialogInterface.OnClickListener)null);
        // Default limits of -90 to 90 with step 0.1; a subclass constructor runs after this one
        // and can replace them.
        this.setMinValue(-90.0);
        this.setMaxValue(90.0);
        this.setStepSize(0.1);
        // Built once from the application context and reused for every error, from stepping and
        // from validation.
        this.errorToast = Toast.makeText(context.getApplicationContext(), R.string.numpicker_error_text, Toast.LENGTH_LONG);
    }

    private double parseValue(final EditText editText) {
        return Utility.parseDecimal(editText.getText().toString());
    }

    /**
     * The plus button's RepeatTouchListener gets 0 and the minus button's gets 1, both tied to the
     * same bound's field.
     */
    private void setupStepButtons(final int plusButtonId, final int minusButtonId, final RangeBound rangeBound) {
        final Button button = (Button)this.contentView.findViewById(plusButtonId);
        button.setOnTouchListener(new RepeatTouchListener(this, rangeBound, 0));
        final Button button2 = (Button)this.contentView.findViewById(minusButtonId);
        button2.setOnTouchListener(new RepeatTouchListener(this, rangeBound, 1));
    }

    private void stepUp(final RangeBound rangeBound) {
        this.adjustValue(rangeBound, this.stepSize);
    }

    /**
     * Parses the field, adds delta, clamps to the limits and writes the result back formatted;
     * with max 90 and step 0.1, 89.95 becomes 90.05, stored as 90.
     */
    private void adjustValue(final RangeBound rangeBound, final double delta) {
        final EditText editText = this.getEditText(rangeBound);
        // Null only when getEditText has no field for the bound.
        if (editText == null) {
            Log.w(RangePickerDialog.TAG, "actionButton() : editText is null");
            return;
        }
        try {
            double value = this.parseValue(editText) + delta;
            if (this.maxValue < value) {
                value = this.maxValue;
            }
            if (value < this.minValue) {
                value = this.minValue;
            }
            editText.setText(this.formatValue(value));
        }
        catch (NumberFormatException ex) {
            editText.setText(this.formatValue(0.0));
            this.errorToast.show();
        }
    }

    // Lets the step button touch listener trigger an increment
    static void performStepUp(final RangePickerDialog dialog, final RangeBound rangeBound) {
        dialog.stepUp(rangeBound);
    }

    private void stepDown(final RangeBound rangeBound) {
        this.adjustValue(rangeBound, -this.stepSize);
    }

    // Lets the step button touch listener trigger a decrement
    static void performStepDown(final RangePickerDialog dialog, final RangeBound rangeBound) {
        dialog.stepDown(rangeBound);
    }

    private EditText getEditText(final RangeBound rangeBound) {
        final EditText editText;
        final RangeBound rangeBound2 = rangeBound;
        switch (rangeBound2) {
            case START: {
                editText = this.startField;
                break;
            }
            case END: {
                editText = this.endField;
                break;
            }
            default: {
                Log.e(RangePickerDialog.TAG, "selected EditText don't exist");
                editText = null;
                break;
            }
        }
        return editText;
    }

    /**
     * Parsing errors reach the caller; RangePickerOkListener catches NumberFormatException.
     */
    public double getStartValue() {
        return this.parseValue(this.startField);
    }

    protected abstract String formatValue(final double p0);

    public void setValues(final double start, final double end) {
        final String formatValue = this.formatValue(start);
        this.startField.setText(formatValue);
        this.endField.setText(this.formatValue(end));
        // Places the cursor at the end of the start text.
        this.startField.setSelection(formatValue.length());
    }

    public double getEndValue() {
        return this.parseValue(this.endField);
    }

    protected void setMaxValue(final double maxValue) {
        this.maxValue = maxValue;
    }

    protected void setMinValue(final double minValue) {
        this.minValue = minValue;
    }

    protected void setStepSize(final double stepSize) {
        this.stepSize = stepSize;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // getButton returns the button only once the dialog is created, so the listener is
        // replaced here rather than in the constructor; the replacement also stops OK from closing
        // the dialog by itself.
        final Button button = this.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new RangePickerOkListener(this));
    }

    @Override
    public void setButton(final int which, final CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        // Records the positive-button listener so RangePickerOkListener can call it after
        // validation; other buttons pass straight through.
        super.setButton(which, text, onClickListener);
        if (DialogInterface.BUTTON_POSITIVE == which) {
            this.okListener = onClickListener;
        }
    }

    static {
        // Log tag, the class's simple name.
        TAG = RangePickerDialog.class.getSimpleName();
    }
}
