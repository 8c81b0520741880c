/*
 * A long press sets MeasurePrepareActivity's validated flag to true; returning true consumes the
 * long press, so no click follows it.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;

import com.talbeza.android.scotto.measure.MeasurePrepareActivity;

class VersionLongClickListener implements View.OnLongClickListener {
    VersionActivity activity;

    VersionLongClickListener(VersionActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        MeasurePrepareActivity.setValidated(true);
        return true;
    }

}
