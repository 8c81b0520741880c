/*
 * Summary mode selector for the putter-shaft screen. Every button is passed on to the shared
 * summary selector. The two center buttons first clear the speed-graph data held by the mini graph
 * view.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;

/**
 * モードの選択(サマリー)
 */
class PutterShaftModeSelector extends SummaryModeSelectorListener
{
    final PutterShaftActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    PutterShaftModeSelector( final PutterShaftActivity activity )
    {
        super( activity );
        this.activity = activity;
    }

    @Override
    public void clickModeSelectorLeft( final View view )
    {
        // The left and right buttons add nothing to what the base class does.
        super.clickModeSelectorLeft( view );
    }

    @Override
    public void clickModeSelectorCenterLeft( final View view )
    {
        // Clearing runs before super, so the base handler starts with the mini graph already
        // emptied; the center-right button below follows the same order.
        this.activity.clearSpeedGraphData( this.activity.miniGraphView );
        super.clickModeSelectorCenterLeft( view );
    }

    @Override
    public void clickModeSelectorCenterRight( final View view )
    {
        this.activity.clearSpeedGraphData( this.activity.miniGraphView );
        super.clickModeSelectorCenterRight( view );
    }

    @Override
    public void clickModeSelectorRight( final View view )
    {
        super.clickModeSelectorRight( view );
    }
}
