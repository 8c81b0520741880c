/*
 * When run, asks the input method manager to show the soft keyboard for the activity's password
 * field with no flags; passwordInput is read at run time, not when the runnable is created.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class WithdrawPasswordFocusRunnable implements Runnable {
    WithdrawPasswordActivity activity;

    WithdrawPasswordFocusRunnable(WithdrawPasswordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // パスワード入力欄にソフトキーボードを表示
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.passwordInput, 0);
    }
}
