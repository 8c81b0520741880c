/*
 * Connects the putter-shaft mini graph slider to playback. Grabbing the slider pauses the player.
 * Moves made by the user seek the player to the slider's progress and redraw the trajectory view.
 */
package com.talbeza.android.scotto.storedata;

/**
 * ミニグラフのリスナー
 */
class PutterShaftMiniGraphListener implements SliderListener
{
    final PutterShaftActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    PutterShaftMiniGraphListener( final PutterShaftActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onSliderStart( final MiniGraphView view )
    {
        activity.getPlayer().pause();
    }

    @Override
    public void onSliderMoved( final MiniGraphView view, final int progress, final boolean fromuser )
    {
        // Only moves made by the user seek the player. Progress set by code is ignored, so
        // playback that updates the slider does not start a seek.
        if ( fromuser )
        {
            activity.getPlayer().seekToProgress( progress );
            activity.trajectoryView.requestRender();
        }
    }

    @Override
    public void onSliderStop( final MiniGraphView view )
    {
    }
}
