package com.talbeza.android.scotto;

import android.content.Context;

import com.talbeza.android.scotto.api.NetworkTask;

/**
 * Network task that finishes the owning activity when its request is aborted.
 */
public class FinishActivityTask extends NetworkTask {
    // Activity終了

    final CommonCloudAccessActivity activity;

    public FinishActivityTask(CommonCloudAccessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onAborted() {
        activity.finish();
    }
}
