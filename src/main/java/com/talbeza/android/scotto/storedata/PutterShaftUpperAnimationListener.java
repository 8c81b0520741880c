/*
 * Handles the upper-area animation on the putter-shaft screen. When it starts, the overlay is
 * turned off and a 500 ms fallback is posted. When it ends, the upper surface view is shown and
 * the header is shown unless the map is selected. The overlay is then turned on and the summary
 * fragment refreshed.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talbeza.android.scotto.R;

/**
 * 上部表示アニメーションのリスナー
 */
class PutterShaftUpperAnimationListener implements Animation.AnimationListener
{
    final PutterShaftActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    PutterShaftUpperAnimationListener( final PutterShaftActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( final Animation animation )
    {
        activity.findViewById( R.id.upper_surfaceview ).setVisibility( View.VISIBLE );
        // The header is shown only when the map is not selected.
        activity.findViewById( R.id.putter_shaft_upper_header ).setVisibility( activity.isMapSelected() ? View.GONE : View.VISIBLE );
        activity.overlayEnabled = true;
        // This refresh runs even if the delayed runnable already refreshed, so an animation longer
        // than 500 ms refreshes the fragment twice.
        activity.refreshSummaryFragment();
    }

    @Override
    public void onAnimationRepeat( final Animation animation )
    {
    }

    @Override
    public void onAnimationStart( final Animation animation )
    {
        activity.overlayEnabled = false;
        // The posted runnable refreshes early only if the animation has not finished within 500
        // ms.
        new Handler().postDelayed( new PutterShaftUpperAnimationRunnable( this ), 500 );
    }
}
