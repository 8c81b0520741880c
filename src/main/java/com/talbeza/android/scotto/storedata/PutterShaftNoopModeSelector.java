/*
 * Mode selector for the putter-shaft screen. It keeps the inherited store-data selector behavior,
 * except that a click on the center-right button does nothing.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.StoreDataModeSelectorListener;

/**
 * モードの選択（何もなし）
 */
class PutterShaftNoopModeSelector extends StoreDataModeSelectorListener
{
    final PutterShaftActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    PutterShaftNoopModeSelector( final PutterShaftActivity activity )
    {
        super( activity );
        this.activity = activity;
    }

    /**
     * The body is empty and does not call super, so the inherited center-right handling never
     * runs.
     */
    @Override
    public void clickModeSelectorCenterRight( final View view )
    {
    }
}
