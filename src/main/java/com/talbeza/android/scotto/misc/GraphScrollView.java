package com.talbeza.android.scotto.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll to its ScrollListener and redraws the attached
 * graph view, which draws itself from the scroll position.
 */
public class GraphScrollView extends HorizontalScrollView {
    private ScrollListener scrollListener = null;
    private View view = null;

    public GraphScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the listener.
     */
    public void setOnScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Null detaches the view.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * The attached graph view measures itself from this view's size, which it has only after the
     * first layout: it is measured again whenever that size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (view != null) {
            post(view::requestLayout);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (view != null) {
            view.invalidate();
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }
}
