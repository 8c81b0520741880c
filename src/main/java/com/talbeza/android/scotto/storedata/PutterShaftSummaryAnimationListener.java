/*
 * Handles the summary animation on the putter-shaft screen. When it starts, the overlay is turned
 * off and a fallback runnable is posted for 500 ms later. When it ends, the summary layout is
 * hidden and the upper surface view is shown. The header is shown unless the map is selected, and
 * the overlay is turned back on.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talbeza.android.scotto.R;

/**
 * サマリーのリスナー
 */
class PutterShaftSummaryAnimationListener implements Animation.AnimationListener
{
    final PutterShaftActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    PutterShaftSummaryAnimationListener( final PutterShaftActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( final Animation animation )
    {
        activity.findViewById( R.id.summary_layout ).setVisibility( View.GONE );
        // The upper header stays hidden while the map is selected and is shown otherwise.
        activity.findViewById( R.id.putter_shaft_upper_header ).setVisibility( activity.isMapSelected() ? View.GONE : View.VISIBLE );
        activity.findViewById( R.id.upper_surfaceview ).setVisibility( View.VISIBLE );
        // The end callback does not refresh the summary fragment; only the delayed runnable does,
        // and only while the flag is still false.
        activity.overlayEnabled = true;
    }

    @Override
    public void onAnimationRepeat( final Animation animation )
    {
    }

    @Override
    public void onAnimationStart( final Animation animation )
    {
        activity.overlayEnabled = false;
        // new Handler() binds to the looper of the calling thread, so the callback must arrive on
        // a thread that has one. After 500 ms the runnable refreshes only if the flag is still
        // false.
        new Handler().postDelayed( new PutterShaftSummaryAnimationRunnable( this ), 500 );
    }
}
