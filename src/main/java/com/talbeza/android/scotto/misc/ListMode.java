package com.talbeza.android.scotto.misc;

/**
 * Store-data list tabs: all swings, favorites only, or the saved filter.
 */
public enum ListMode {
    MODE_NORMAL, MODE_FAVORITE, MODE_FILTER;
}
