/*
 * Delayed fallback for the summary animation. While overlayFlag is still false, it sets the flag
 * and redraws the graphs through refreshGraphs.
 */
package com.talbeza.android.scotto.storedata;

/**
 * Runnableクラス
 */
class SpeedGraphSummaryDelayedRunnable implements Runnable
{
    final SpeedGraphSummaryAnimationListener listener;

    /**
     * コンストラクタ
     * @param listener SpeedGraphSummaryAnimationListener
     */
    SpeedGraphSummaryDelayedRunnable( final SpeedGraphSummaryAnimationListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Skips the refresh once overlayFlag has been set.
        if ( !this.listener.activity.overlayFlag )
        {
            this.listener.activity.overlayFlag = true;
            this.listener.activity.refreshGraphs();
        }
    }
}
