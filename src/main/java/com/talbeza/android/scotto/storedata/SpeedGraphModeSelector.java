/*
 * Summary mode selector for the speed-graph screen. Each button is passed to the shared summary
 * selector. The two center buttons first reset the main graph and clear speed-graph data from both
 * the main and mini graph views.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.SummaryModeSelectorListener;

/**
 * モードの選択（サマリー)
 */
class SpeedGraphModeSelector extends SummaryModeSelectorListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphModeSelector( final SpeedGraphActivity activity )
    {
        super( activity );
        this.activity = activity;
    }

    @Override
    public void clickModeSelectorLeft( final View view )
    {
        // The left and right buttons only run the inherited handling.
        super.clickModeSelectorLeft( view );
    }

    @Override
    public void clickModeSelectorCenterLeft( final View view )
    {
        // Resetting happens before super, so the base selector's mode change starts from empty
        // graphs.
        this.activity.graphView.init();
        this.activity.clearSpeedGraphData( activity.graphView );
        this.activity.clearSpeedGraphData( activity.miniGraphView );
        super.clickModeSelectorCenterLeft( view );
    }

    @Override
    public void clickModeSelectorCenterRight( final View view )
    {
        // Same order as center-left: init the main graph, clear both graph views, then let the
        // base class switch mode.
        this.activity.graphView.init();
        this.activity.clearSpeedGraphData( this.activity.graphView );
        this.activity.clearSpeedGraphData( activity.miniGraphView );
        super.clickModeSelectorCenterRight( view );
    }

    @Override
    public void clickModeSelectorRight( final View view )
    {
        super.clickModeSelectorRight( view );
    }
}
