/*
 * Runnable that calls refreshGraphs on the speed-graph activity, so a graph refresh can be posted
 * to a handler and run later.
 */
package com.talbeza.android.scotto.storedata;

/**
 * グラフのリフレッシュ
 */
class SpeedGraphRefreshRunnable implements Runnable
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphRefreshRunnable( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.refreshGraphs();
    }
}
