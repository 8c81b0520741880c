/*
 * Extends CommonActivity with one reused toast and one tracked NetworkTask. setActiveTask cancels
 * the previous task before storing the new one, executeActiveTask runs it, and onStop cancels it
 * once the screen is no longer visible. A result for request code 10 finishes this activity.
 */
package com.talbeza.android.scotto;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talbeza.android.scotto.api.NetworkTask;

public abstract class CommonCloudAccessActivity extends CommonActivity {
    private static final String TAG = CommonCloudAccessActivity.class.getSimpleName();
    private Toast toast = null;
    private NetworkTask activeTask = null;

    // 共通のトースト表示メソッド
    public void showToast(Context context, int stringId, int length) {
        // The toast is built once from the application context and reused, so a new message
        // replaces the text of the current toast instead of queueing another one.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), stringId, length);
        } else {
            toast.setText(stringId);
        }
        toast.show();
    }

    public void setActiveTask(NetworkTask task) {
        cancelAllNetworkTasks();
        this.activeTask = task;
    }

    // 別のActivityが完了して戻ってきたときに呼び出される
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10: {
                finish();
                break;
            }
        }
    }

    // 画面が見えなくなった場合は通信系処理キャンセル
    @Override
    protected void onStop() {
        super.onStop();
        cancelAllNetworkTasks();
    }


    public void executeActiveTask() {
        // 通信処理の実行
        if (activeTask != null) {
            activeTask.execute();
        }
    }

    public void cancelAllNetworkTasks() {
        if (activeTask != null) {
            activeTask.cancel(true);
        }
    }
}
