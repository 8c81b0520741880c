/*
 * When the user confirms, it deletes the local database file, logs the account out, shows a short
 * toast and returns to the welcome screen; the dialog and which arguments are ignored.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.entrance.WelcomeActivity;

import java.io.File;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // ローカルに保存してあるデータを削除
        File file = activity.context.getDatabasePath("swingdata");
        String fileFullPath = file.getPath();
        Utility.deleteFile(fileFullPath);

        // ログアウト処理
        LoginAccount.logout(activity.context);

        Toast.makeText(activity.context, activity.getString(R.string.setting_toast_message_logout), Toast.LENGTH_SHORT).show();

        // 初期画面に遷移
        Intent i = new Intent(activity.context, WelcomeActivity.class);
        // If a WelcomeActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking a new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

}
