/*
 * On message 0, checks storage and either shows an error dialog on the owning activity or restarts
 * measurement. A restart stops the logger and opens MeasurePrepareActivity with guidance disabled.
 * The activity is held through a weak reference, so a pending message does not keep it alive. A
 * static counter lets only the first message 0 act until resetCount is called.
 */
package com.talbeza.android.scotto;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.measure.MeasurePrepareActivity;

import java.lang.ref.WeakReference;

public class MeasureHandler extends Handler {
    private static final String TAG = MeasureHandler.class.getSimpleName();
    protected final WeakReference activityRef;
    /**
     * Static, so it is shared by every MeasureHandler instance; only resetCount sets it back to 0.
     */
    private static int remeasureCount = 0;
    private final int requestCode;

    @Override
    public void handleMessage(Message msg) {
        CommonActivity activity = (CommonActivity) activityRef.get();
        try {
            switch (msg.what) {
                // 再測定
                case 0:
                    // A counter of 0 passes and becomes 1, so later messages are ignored until
                    // resetCount runs.
                    if (remeasureCount <= 0) {
                        remeasureCount++;
                        int errorId = Utility.getSdCardErrorResId();
                        // Checks run in order: internal storage below 1 MiB (1024 * 1024 = 1048576
                        // bytes), then the SD card error id (-1 means none), then external storage
                        // below 1 MiB; only when all pass does the remeasure start.
                        boolean internalLimitFlag = Utility.getAvailableBytes(Environment.getDataDirectory()) < 1024 * 1024;
                        if (internalLimitFlag) {
                            // Each dialog uses state 0 and the constructor's request code, which
                            // the activity later receives in onActivityResult.
                            activity.showErrorDialog(R.string.dialog_message_internal_storage_full, 0, requestCode);
                        } else if (errorId != -1) {
                            activity.showErrorDialog(errorId, 0, requestCode);
                        } else {
                            boolean storageLimitFlag = Utility.getAvailableBytes(Environment.getExternalStorageDirectory()) < 1024 * 1024;
                            if (storageLimitFlag) {
                                activity.showErrorDialog(R.string.dialog_message_external_storage_full, 0, requestCode);
                            } else {
                                // 再測定
                                Log.d(TAG, "MSG_ID_REMEASURE");
                                // The subclass hook runs before the logger stops and the prepare
                                // screen opens.
                                onRemeasure();
                                // ロガーを停止する
                                Utility.stopLogger(activity);
                                // 測定画面(準備)に自動遷移する
                                Intent intent = new Intent(activity, MeasurePrepareActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Set statically on the target class before its start.
                                MeasurePrepareActivity.setGuidanceDisabled(true);
                                activity.startActivity(intent);
                            }
                        }
                    }
                    break;
            }
        } catch (Throwable e) {
            // Any Throwable, including one from onRemeasure, is logged to ErrorReporter and Logcat
            // and swallowed.
            ErrorReporter.getInstance().registerLog("SummaryActivity", e.toString());
            Log.d(TAG, "handleMessage:" + e.toString());
        }
    }

    /**
     * requestCode is passed unchanged to every error dialog this handler shows.
     */
    public MeasureHandler(CommonActivity activity, int requestCode) {
        super();
        this.activityRef = new WeakReference(activity);
        this.requestCode = requestCode;
    }

    public static void resetCount() {
        remeasureCount = 0;
    }

    protected void onRemeasure() {
    }
}
