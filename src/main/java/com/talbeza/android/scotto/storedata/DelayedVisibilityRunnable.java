/*
 * Shows the held TextView when run; any delay comes from whoever posts or schedules this runnable.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;
import android.widget.TextView;

public class DelayedVisibilityRunnable implements Runnable {

    TextView textView;

    DelayedVisibilityRunnable(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        this.textView.setVisibility(View.VISIBLE);
    }
}
