/*
 * Scroll listener for the speed graph. onScrolled has an empty body, so attaching this listener
 * leaves scroll events with no effect.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.misc.GraphScrollView;
import com.talbeza.android.scotto.misc.ScrollListener;

/**
 * スクロールのリスナー
 */
class SpeedGraphScrollListener implements ScrollListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphScrollListener( final SpeedGraphActivity activity )
    {
        this.activity = activity;
    }

    /**
     * All position arguments are ignored.
     */
    @Override
    public void onScrolled( final GraphScrollView scrollView, final int left, final int top, final int oldleft,
            final int oldtop )
    {
    }

}
