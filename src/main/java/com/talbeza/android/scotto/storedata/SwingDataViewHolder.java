/*
 * Caches the child views of one store_data_item row, which holds both a separator text and a swing
 * subtree under itemRoot; StoreDataListAdapter fills it once per inflated view and shows only one
 * part per bind.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.misc.FitTextView;

/**
* リスト項目をバインドするためのViewHolderクラスです。
*/
class SwingDataViewHolder {
    public TextView separatorText;
    public View itemRoot;
    public FaceAngleView angleText;
    public FitTextView speedText;
    public FitTextView distanceText;
    public ImageView newIcon;
    public ImageView starImage;
    public RelativeLayout starLayout;
    public View touchArea;
    public ImageView swingArcIcon;
    public ImageView impactIcon;
    public View deleteButton;
    public RelativeLayout deleteLayout;
    public View compareBaseColor;
    public View starImageButton;
}
