/*
 * Holder for one summary parameter: a title string resource id, an icon drawable resource id and
 * the value text; SummaryItemAdapter resolves both ids when it binds the row.
 */
package com.talbeza.android.scotto.storedata;

/**
 *"サマリー" のViewHolder データ
 */
public class SummaryItem {
    private int titleResId;
    private int iconResId;
    private String value;

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getValue() {
        return value;
    }

}
