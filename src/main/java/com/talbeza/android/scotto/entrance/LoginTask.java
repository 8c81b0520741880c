/*
 * Runs the shared login flow for LoginActivity and re-enables its views once the login ends in a
 * result or a cancel.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;

import com.talbeza.android.scotto.api.ServerResultCode;

class LoginTask extends AuthTask {
    final LoginActivity activity;

    LoginTask(LoginActivity activity, Context context, String username, String password) {
        super(context, username, password);
        this.activity = activity;
    }

    @Override
    protected void onAuthResult(ServerResultCode result) {
        // The base handling runs first, so dialogs or navigation come before the views are
        // enabled.
        super.onAuthResult(result);
        this.activity.setEnableViews(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.setEnableViews(true);
    }
}
