/*
 * Decides whether to prompt the user about cloud sync and drives the prompt dialogs.
 * checkServerStatus reads the unsynced-data level from the database and shows prompt type 0, 1, 2
 * or 3. The OK button (DialogOkListener) leads to checkExternalStorage, which either starts a
 * SyncSwingDataTask or shows a network or storage error dialog of type 4 to 12. Only one dialog is
 * kept at a time, and dialogType records which one is on screen so the shared button listeners can
 * branch on it.
 */
package com.talbeza.android.scotto.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

/**
 * クラウド同期時のアラートダイアログを管理するマネージャ。
 */
public class SyncDialogManager {

    /**
     * Used for strings, dialogs, preferences, the database and the sync task;
     * OverwriteConfirmListener also reads it to save the preference.
     */
    Context context;
    // 同期タスク
    public SyncSwingDataTask syncTask;
    // ダイアログ
    AlertDialog dialog;
    // ダイアログの種別を保持する為のフィールド
    int dialogType;

    /**
     * Only stores the context; no dialog appears until checkServerStatus or checkExternalStorage
     * is called.
     */
    public SyncDialogManager(Context context) {
        this.context = context;
    }

    // ダイアログ表示
    private void showStateDialog(int dialogType) {
        // 既にダイアログが表示されている場合はいったん消去
        if (dialog != null && dialog.isShowing()) {
            // Dismissing the previous dialog before building the next keeps a single dialog on
            // screen, matching the single dialog and dialogType fields that the listeners read.
            dialog.dismiss();
        }

        // メッセージ
        String message = null;

        // タイトル
        String title = null;
        // ポジティブボタン
        String positiveButtonLabel = null;
        // ネガティブボタン
        String negativeButtonLabel = null;

        // Types 0 to 2 are escalating sync prompts with bind and not-bind buttons, type 3 offers
        // upload or later, type 4 reports that there is no network, and types 5 to 12 each report
        // one external storage state under a shared error title.
        switch (dialogType) {
        case 0:
            message = context.getString(R.string.encourage_bindserver_first);
            positiveButtonLabel = context.getString(R.string.common_button_label_bindserver);
            negativeButtonLabel = context.getString(R.string.common_button_label_not_bindserver);
            break;
        case 1:
            message = context.getString(R.string.encourage_bindserver_second);
            positiveButtonLabel = context.getString(R.string.common_button_label_bindserver);
            negativeButtonLabel = context.getString(R.string.common_button_label_not_bindserver);
            break;
        case 2:
            message = context.getString(R.string.encourage_bindserver_third);
            positiveButtonLabel = context.getString(R.string.common_button_label_bindserver);
            negativeButtonLabel = context.getString(R.string.common_button_label_not_bindserver);
            break;
        case 3:
            message = context.getString(R.string.encourage_bindserver_confirm_delete);
            positiveButtonLabel = context.getString(R.string.common_button_label_upload);
            negativeButtonLabel = context.getString(R.string.common_button_label_later);
            break;
        // Only a positive label is set from here on, so showDialog adds no negative button and
        // OverwriteConfirmListener is never attached to these dialogs.
        case 4:
            message = context.getString(R.string.common_network_disable);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        // ################################################################################
        // ▲▲▲ 以下、外部ストレージの状態ごとのエラー表示
        // ################################################################################
        case 5:
            message = context.getString(R.string.dialog_message_sdcard_state_media_mount_read_only);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 6:
            message = context.getString(R.string.dialog_message_sdcard_state_media_removed);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 7:
            message = context.getString(R.string.dialog_message_sdcard_state_media_shared);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 8:
            message = context.getString(R.string.dialog_message_sdcard_state_media_bad_removal);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 9:
            message = context.getString(R.string.dialog_message_sdcard_state_media_cheking);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 10:
            message = context.getString(R.string.dialog_message_sdcard_state_media_nofs);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 11:
            message = context.getString(R.string.dialog_message_sdcard_state_media_unmountable);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;
        case 12:
            message = context.getString(R.string.dialog_message_sdcard_state_media_unmounted);
            title = context.getString(R.string.dialog_title_sdcard_sync_error);
            positiveButtonLabel = context.getString(R.string.common_button_label_yes);
            break;

        default:
            break;
        }

        // ダイアログ表示
        showDialog(message, positiveButtonLabel, negativeButtonLabel, title, dialogType);
    }

    // ダイアログの表示処理
    private void showDialog(String message, String positiveButtonLabel, String negativeButtonLabel, String title,
            int dialogType) {
        // ダイアログの組み立て
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(0) // アイコンを消す
                .setMessage(message)
                .setPositiveButton(positiveButtonLabel, new DialogOkListener(this));

        // Negativeボタンにラベルが指定されている場合のみボタンを追加
        if (negativeButtonLabel != null) {
            // This listener, like the positive one, reads owner.dialogType at click time;
            // showDialog records that value right after the dialog is shown.
            builder.setNegativeButton(negativeButtonLabel, new OverwriteConfirmListener(this));
        }

        // Titleが指定されている場合のみタイトル追加
        if (title != null) {
            // Only the storage error types 5 to 12 set a title; the others show a message without
            // one.
            builder.setTitle(title);
        }

        // ダイアログの表示
        dialog = builder.show();

        // ダイアログ種別を変数に保持
        this.dialogType = dialogType;
    }

    // SDカードが利用可能か調べる
    final void checkExternalStorage() {
        String state = Environment.getExternalStorageState();

        // A sync starts only when storage is mounted read-write and a network is connected; for
        // example, mounted storage while offline shows type 4, and read-only storage shows type 5.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // ネットワーク接続の確認
            if (!Utility.isNetworkConnected(context)) {
                showStateDialog(4);
            } else {
                // Each start creates a new SyncSwingDataTask with argument 0 and keeps it in
                // syncTask, replacing any earlier reference.
                syncTask = new SyncSwingDataTask(context, 0);
                syncTask.execute();
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            showStateDialog(5);
        } else if (Environment.MEDIA_REMOVED.equals(state)) {
            showStateDialog(6);
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            showStateDialog(7);
        } else if (Environment.MEDIA_BAD_REMOVAL.equals(state)) {
            showStateDialog(8);
        } else if (Environment.MEDIA_CHECKING.equals(state)) {
            showStateDialog(9);
        } else if (Environment.MEDIA_NOFS.equals(state)) {
            showStateDialog(10);
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(state)) {
            showStateDialog(11);
        } else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
            // A state that matches none of these constants shows nothing and starts no sync.
            showStateDialog(12);
        }
    }

    // 未同期データの状態を見て必要であれば同期の催促ダイアログを表示する.
    public void checkServerStatus() {
        SwingDataDBUtility dbUtil = new SwingDataDBUtility(context, false);
        // Levels 1 to 3 map to prompt types 0 to 2 (level n shows type n-1); level 4 maps to type
        // 3 only while admitOverDataDel is not true; any other level shows nothing.
        switch (dbUtil.getUnsyncDataLevel()) {
        case 1:
            showStateDialog(0);
            break;
        case 2:
            showStateDialog(1);
            break;
        case 3:
            showStateDialog(2);
            break;
        case 4:
            // The preference is stored as a string and defaults to "false" when missing;
            // Boolean.parseBoolean treats any text other than "true" (ignoring case) as false, and
            // OverwriteConfirmListener sets it to "true" from the type 3 negative button,
            // silencing this prompt from then on.
            String admit = Utility.loadPreference(context, "admitOverDataDel", String.valueOf(false));
            Boolean admitOverDelete = Boolean.parseBoolean(admit);
            if (!admitOverDelete) {
                showStateDialog(3);
            }
            break;
        }
    }
}
