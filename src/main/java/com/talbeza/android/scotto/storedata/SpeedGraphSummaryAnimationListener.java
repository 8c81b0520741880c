/*
 * Handles the speed-graph summary animation. When it starts, overlayFlag is cleared and a 500 ms
 * delayed refresh is posted. When it ends, the summary layout is hidden and the upper header is
 * shown. A runnable is then posted that sets the flag and refreshes the graphs.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talbeza.android.scotto.R;

/**
 * サマリーのリスナー
 */
class SpeedGraphSummaryAnimationListener implements Animation.AnimationListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphSummaryAnimationListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( final Animation animation )
    {
        this.activity.findViewById( R.id.summary_layout ).setVisibility( View.GONE );
        this.activity.findViewById( R.id.head_speed_upper_header ).setVisibility( View.VISIBLE );
        // post runs after the visibility changes have been handled, and it sets the flag and
        // refreshes without checking, so the graphs may already have been refreshed by the delayed
        // runnable.
        new Handler().post( new SpeedGraphSummaryShowRunnable( this ) );
    }

    @Override
    public void onAnimationRepeat( final Animation animation )
    {
    }

    @Override
    public void onAnimationStart( final Animation animation )
    {
        this.activity.overlayFlag = false;
        // If the animation lasts longer than 500 ms, the delayed runnable refreshes the graphs
        // early.
        new Handler().postDelayed( new SpeedGraphSummaryDelayedRunnable( this ), 500 );
    }
}
