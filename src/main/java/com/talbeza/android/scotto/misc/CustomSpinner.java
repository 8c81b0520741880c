/*
 * Replaces the spinner's own popup with an AlertDialog that is built afresh on each click, so a
 * title or button set with setTitle or setNegativeButton shows from the next click on. A picked
 * item goes through setSelection, so the spinner's usual item-selected handling still applies.
 */
package com.talbeza.android.scotto.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner whose choices open in an AlertDialog with a title and a negative (cancel) button. The
 * items are the adapter's drop-down views.
 */
public class CustomSpinner extends Spinner {
    /**
     * 0 means unset: the dialog gets no title, and no negative button is added when negativeTextId
     * is 0.
     */
    private int titleId = 0;
    private int negativeTextId = 0;
    private DialogInterface.OnClickListener negativeListener = null;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resId) {
        titleId = resId;
    }

    /**
     * The button closes the dialog; listener may be null.
     */
    public void setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        negativeTextId = textResId;
        negativeListener = listener;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        // With no adapter there is nothing to list, so the default spinner behaviour runs instead.
        if (adapter == null) {
            return super.performClick();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        // getSelectedItemPosition marks the current item as checked; with nothing selected it is
        // -1, and no item is checked.
        builder.setSingleChoiceItems(new BaseAdapter() {
            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(position, convertView, parent);
            }
        }, getSelectedItemPosition(), new DialogInterface.OnClickListener() {
            // A tap both selects the item and closes the dialog, so no confirm button is needed.
            public void onClick(DialogInterface dialog, int which) {
                setSelection(which);
                dialog.dismiss();
            }
        });
        if (negativeTextId != 0) {
            builder.setNegativeButton(negativeTextId, negativeListener);
        }
        builder.show();
        // super.performClick is not called on this path, so the spinner's own popup never opens.
        return true;
    }
}
