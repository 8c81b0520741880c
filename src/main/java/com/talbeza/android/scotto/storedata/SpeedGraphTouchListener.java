/*
 * Touch listener on the speed graph. It pauses the player when a finger goes down and never takes
 * the event, so the view still handles the gesture.
 */
package com.talbeza.android.scotto.storedata;

import android.view.MotionEvent;
import android.view.View;

/**
 * グラフのタッチ時のリスナー
 */
class SpeedGraphTouchListener implements View.OnTouchListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphTouchListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( final View view, final MotionEvent event )
    {
        // only when the user will start to dragging, call "pause()".
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            // The player may be absent; the pause is then skipped.
            final AnimationController controller = activity.getPlayer();
            if ( controller != null )
            {
                controller.pause();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the pause.
        return false;
    }
}
