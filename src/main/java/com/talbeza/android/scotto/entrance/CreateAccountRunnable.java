/*
 * Refreshes the account-creation screen in one pass: its title first, then its step views, then
 * its buttons.
 */
package com.talbeza.android.scotto.entrance;

/** アカウント作成画面の表示を更新します。 */
class CreateAccountRunnable implements Runnable {
    /** 利用Activity */
    final CreateAccountActivity activity;
    
    CreateAccountRunnable(CreateAccountActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.updateTitle();
        activity.updateStepViews();
        activity.updateButtons();
    }
}
