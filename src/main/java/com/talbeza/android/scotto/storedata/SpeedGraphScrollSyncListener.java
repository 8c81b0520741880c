/*
 * Keeps the speed graph and its background in step with the mini graph slider. Each render request
 * moves both horizontal scroll views to the same fraction of their scrollable range as the
 * slider's progress.
 */
package com.talbeza.android.scotto.storedata;

/**
 * レンダーのリスナー
 */
class SpeedGraphScrollSyncListener implements RenderRequestListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphScrollSyncListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void requestRender()
    {
        final int progress = activity.miniGraphView.getProgress();
        final int max = activity.miniGraphView.getMax();
        final int scrollViewWidth = activity.scrollView.getWidth();
        final int graphViewWidth = activity.graphView.getWidth();
        // Example: graph width 2000, scroll view width 500, progress 30 of max 100 gives (2000 -
        // 500) * 0.3 = 450. When max is 0 the ratio is NaN or infinite, and the int cast gives 0
        // or Integer.MAX_VALUE.
        int newScroll = (int) ( (double) ( graphViewWidth - scrollViewWidth ) * ( (double) progress / max ) );
        activity.scrollView.scrollTo( newScroll, 0 );
        // The background uses the width of its own image but the same progress ratio, so it
        // scrolls in proportion to the graph.
        newScroll = (int) ( (double) ( activity.backgroundImageView.getWidth() - scrollViewWidth ) * ( (double) progress / max ) );
        activity.backgroundScrollView.scrollTo( newScroll, 0 );
    }
}
