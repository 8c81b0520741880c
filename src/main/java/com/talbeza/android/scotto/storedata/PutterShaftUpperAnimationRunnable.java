/*
 * Fallback posted when the upper animation starts. If the overlay is still off after the delay, it
 * turns the overlay on and refreshes the summary fragment.
 */
package com.talbeza.android.scotto.storedata;

/**
 * Runnableクラス
 */
class PutterShaftUpperAnimationRunnable implements Runnable
{
    final PutterShaftUpperAnimationListener listener;

    /**
     * コンストラクタ
     * @param listener UpperAnimationListener
     */
    PutterShaftUpperAnimationRunnable( final PutterShaftUpperAnimationListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // The flag check skips the refresh when onAnimationEnd has already turned the overlay on
        // first.
        if ( !listener.activity.overlayEnabled )
        {
            listener.activity.overlayEnabled = true;
            listener.activity.refreshSummaryFragment();
        }
    }
}
