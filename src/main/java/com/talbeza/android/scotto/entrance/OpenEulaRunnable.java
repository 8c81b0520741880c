/*
 * Opens EulaActivity from the splash screen and finishes SplashActivity, so Back from the EULA
 * does not return to it.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Intent;

class OpenEulaRunnable implements Runnable {
    final SplashActivity activity;

    OpenEulaRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent eulaIntent = new Intent(this.activity.getApplication(), EulaActivity.class);
        this.activity.startActivity(eulaIntent);
        this.activity.finish();
    }
}
