/*
 * Connects the speed-graph mini graph slider to playback. Grabbing the slider pauses the player. A
 * move made by the user seeks the player and asks the activity's render listener to redraw.
 */
package com.talbeza.android.scotto.storedata;

/**
 * ミニグラフのリスナー
 */
class SpeedGraphMiniGraphListener implements SliderListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphMiniGraphListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onSliderStart( final MiniGraphView view )
    {
        final AnimationController controller = this.activity.getPlayer();
        // The activity may have no player, so each use is null-checked and the step is skipped
        // when none exists.
        if ( controller != null )
        {
            controller.pause();
        }
    }

    @Override
    public void onSliderMoved( final MiniGraphView view, final int progress, final boolean fromuser )
    {
        // Progress changes made by code are ignored, so playback updating the slider does not
        // start a seek.
        if ( fromuser )
        {
            final AnimationController controller = activity.getPlayer();
            if ( controller != null )
            {
                controller.seekToProgress( progress );
            }
            // The render request is made even when there is no player, so the view still follows
            // the slider without playback.
            this.activity.renderListener.requestRender();
        }
    }

    @Override
    public void onSliderStop( final MiniGraphView view )
    {
    }
}
