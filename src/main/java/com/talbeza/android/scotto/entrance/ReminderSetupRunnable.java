/*
 * Refreshes the reminder screen by updating its title, body and buttons, in that order, on the
 * activity.
 */
package com.talbeza.android.scotto.entrance;

class ReminderSetupRunnable implements Runnable {
    final ReminderActivity activity;

    ReminderSetupRunnable(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateTitle();
        this.activity.updateBody();
        this.activity.updateButtons();
    }
}
