/*
 * Caches one summary row's title, icon and value views so SummaryItemAdapter can reuse them.
 */
package com.talbeza.android.scotto.storedata;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * "サマリー" の各要素のViewHolder
 */
class ParameterViewHolder {
    public TextView titleText;
    public ImageView iconView;
    public TextView valueText;
}
