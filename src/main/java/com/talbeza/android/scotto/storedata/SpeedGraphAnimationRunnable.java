/*
 * Delayed fallback for the speed-graph animation. While overlayFlag is still false, it sets the
 * flag and refreshes the summary fragment.
 */
package com.talbeza.android.scotto.storedata;

/**
 * Runnableクラス
 */
class SpeedGraphAnimationRunnable implements Runnable
{
    final SpeedGraphAnimationListener listener;

    /**
     * コンストラクタ
     * @param aListener SpeedGraphAnimationListener
     */
    SpeedGraphAnimationRunnable( final SpeedGraphAnimationListener aListener )
    {
        listener = aListener;
    }

    @Override
    public void run()
    {
        // Once onAnimationEnd has set the flag, this run does nothing.
        if ( !listener.activity.overlayFlag )
        {
            listener.activity.overlayFlag = true;
            listener.activity.refreshSummaryFragment();
        }
    }
}
