package com.talbeza.android.scotto.misc;

/**
 * Told of every scroll of a GraphScrollView.
 */
public interface ScrollListener {
    void onScrolled(GraphScrollView view, int left, int top, int oldLeft, int oldTop);
}
