package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;

/**
 * モードの選択（サマリー)
 */
class SpeedGraphModeSelector extends SummaryModeSelectorListener
{
    final SpeedGraphActivity activity8;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphModeSelector( final SpeedGraphActivity activity )
    {
        super( activity );
        this.activity8 = activity;
    }

    @Override
    public void clickModeSelectorLeft( final View view )
    {
        this.activity8.scottoModeSelector.clickModeSelectorLeft( view );
    }

    @Override
    public void clickModeSelectorCenterLeft( final View view )
    {
        // The view is initialised, then the graph and seek bar are reset, and only then is the
        // mode switched.
        this.activity8.speedGraphView.init();
        this.activity8.resetSpeedGraph( activity8.speedGraphView );
        this.activity8.resetMiniGraph( activity8.graphSeekBar );
        this.activity8.noopModeSelector.clickModeSelectorCenterLeft( view );
    }

    @Override
    public void clickModeSelectorCenterRight( final View view )
    {
        this.activity8.speedGraphView.init();
        this.activity8.resetSpeedGraph( this.activity8.speedGraphView );
        this.activity8.resetMiniGraph( activity8.graphSeekBar );
        this.activity8.noopModeSelector2.clickModeSelectorCenterRight( view );
    }

    @Override
    public void clickModeSelectorRight( final View view )
    {
        // The right button is forwarded without any reset, like the left button.
        this.activity8.noopModeSelector3.clickModeSelectorRight( view );
    }
}
