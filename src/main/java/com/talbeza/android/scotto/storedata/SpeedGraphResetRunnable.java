/*
 * Runnable that clears the activity's swing selection by setting selectedSwingIndex to -1, which
 * is below any valid array index.
 */
package com.talbeza.android.scotto.storedata;

/**
 * スピードグラフのリセット
 */
class SpeedGraphResetRunnable implements Runnable
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphResetRunnable( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.selectedSwingIndex = -1;
    }
}
