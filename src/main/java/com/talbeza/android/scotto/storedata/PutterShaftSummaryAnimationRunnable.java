/*
 * Fallback posted when the summary animation starts. If the activity's overlay is still off, it
 * turns the overlay on and refreshes the summary fragment; otherwise it does nothing.
 */
package com.talbeza.android.scotto.storedata;

/**
 * Runnableクラス
 */
class PutterShaftSummaryAnimationRunnable implements Runnable
{
    final PutterShaftSummaryAnimationListener listener;

    /**
     * コンストラクタ
     * @param listener SummaryAnimationListener
     */
    PutterShaftSummaryAnimationRunnable( final PutterShaftSummaryAnimationListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // If onAnimationEnd has already turned the overlay on, this check skips the refresh.
        if ( !listener.activity.overlayEnabled )
        {
            listener.activity.overlayEnabled = true;
            listener.activity.refreshSummaryFragment();
        }
    }
}
