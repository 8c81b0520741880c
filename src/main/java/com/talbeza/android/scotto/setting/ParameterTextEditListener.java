/*
 * Saves the field's full text under its preference key on any editor action, with no check on
 * actionId or on the content.
 */
package com.talbeza.android.scotto.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talbeza.android.scotto.Utility;

class ParameterTextEditListener implements TextView.OnEditorActionListener {
    ParameterActivity activity;

    String prefKey;

    ParameterTextEditListener(final ParameterActivity activity, final String prefKey) {
        this.activity = activity;
        this.prefKey = prefKey;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Utility.savePreference(activity, prefKey, textView.getText().toString());
        // Returning true marks the action as handled, so the field's default editor action does
        // not run.
        return true;
    }
}
