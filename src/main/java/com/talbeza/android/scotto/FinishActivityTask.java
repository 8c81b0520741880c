package com.talbeza.android.scotto;

import android.content.Context;

import com.talbeza.android.scotto.api.NetworkTask;

/**
 * Network task whose prepare step finishes the owning activity.
 */
public class FinishActivityTask extends NetworkTask {
    // Activity終了

    final CommonCloudAccessActivity activity;

    public FinishActivityTask(CommonCloudAccessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void prepare() {
        activity.finish();
    }
}
