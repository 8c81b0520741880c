/*
 * Runs the shared login flow for WelcomeActivity and finishes that activity after every result,
 * once the base handling has shown a dialog or started MeasureActivity.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;

import com.talbeza.android.scotto.api.ServerResultCode;

class WelcomeTask extends AuthTask {
    final WelcomeActivity activity;

    WelcomeTask(WelcomeActivity activity, Context context, String username, String password) {
        super(context, username, password);
        this.activity = activity;
    }

    @Override
    protected void onAuthResult(ServerResultCode result) {
        super.onAuthResult(result);
        this.activity.finish();
    }
}
