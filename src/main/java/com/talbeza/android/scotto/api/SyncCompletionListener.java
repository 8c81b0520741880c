package com.talbeza.android.scotto.api;

/**
 * Sync Task 完了を伝える Listener
 */
public interface SyncCompletionListener {
    /**
     * Receives the task's sync type, its final result and the progress count reached.
     */
    void onCompleted(int syncType, ResultCode result, int progressCount);
}
