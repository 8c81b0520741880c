/*
 * Checks external storage before a swing is saved and picks the next action from its state. Only a
 * mounted, writable medium goes on to initSwingData. Each other listed state shows its own
 * write-error dialog under one shared title with request code 10001, and a state matching none of
 * them does nothing.
 */
package com.talbeza.android.scotto.measure;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.talbeza.android.scotto.R;

import java.util.Date;

class SavingSwingDataStep implements MeasureStep {

    SavingSwingDataStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {
        // The date is set before the storage check, so even a failed attempt updates swingDate;
        // LogSaveThread later formats this same value for its log names and rows.
        activity.swingDate = new Date();
        Log.d("goNextStep", "STEP_ID_StartToSavingSwingData");

        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            // A true result posts 109; a false result sends the flow to step -4 with a null
            // message instead.
            boolean canStartLoggingVelocity = activity.initSwingData();
            if (canStartLoggingVelocity) {
                activity.messageHandler.sendMessage(
                        Message.obtain(
                                activity.messageHandler,
                                109,
                                null
                        )
                );
            } else {
                activity.goNextStep(-4, null);
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_mount_read_only,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_REMOVED.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_removed,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_SHARED.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_shared,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_BAD_REMOVAL.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_bad_removal,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_CHECKING.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_cheking,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_NOFS.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_nofs,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_unmountable,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        } else if (Environment.MEDIA_UNMOUNTED.equals(status)) {
            activity.showErrorDialogForResult(
                    R.string.dialog_message_sdcard_state_media_unmounted,
                    R.string.dialog_title_sdcard_write_error,
                    0,
                    10001);
        }
    }
}
