/*
 * Handles a speed-graph animation. When it starts, overlayFlag is cleared and a 500 ms fallback is
 * posted. When it ends, the flag is set and the summary fragment is refreshed.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * アニメーションのリスナー
 */
class SpeedGraphAnimationListener implements Animation.AnimationListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphAnimationListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( final Animation animation )
    {
        activity.overlayFlag = true;
        // Runs whether or not the delayed runnable has already refreshed, so long animations can
        // refresh twice.
        activity.refreshSummaryFragment();
    }

    @Override
    public void onAnimationRepeat( final Animation animation )
    {
    }

    @Override
    public void onAnimationStart( final Animation animation )
    {
        activity.overlayFlag = false;
        // Uses a handler on the calling thread's looper; the runnable acts only if overlayFlag is
        // still false.
        new Handler().postDelayed( new SpeedGraphAnimationRunnable( this ), 500 );
    }
}
