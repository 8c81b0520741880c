/*
 * Posted when the summary animation ends. It always sets overlayFlag and calls refreshGraphs, with
 * no check of the flag.
 */
package com.talbeza.android.scotto.storedata;

/**
 * Runnableクラス
 */
class SpeedGraphSummaryShowRunnable implements Runnable
{
    final SpeedGraphSummaryAnimationListener listener;

    /**
     * コンストラクタ
     * @param listener SpeedGraphSummaryAnimationListener
     */
    SpeedGraphSummaryShowRunnable( final SpeedGraphSummaryAnimationListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        this.listener.activity.overlayFlag = true;
        this.listener.activity.refreshGraphs();
    }
}
