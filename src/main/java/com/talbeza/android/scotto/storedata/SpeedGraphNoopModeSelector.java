/*
 * Mode selector for the speed-graph screen. It keeps the inherited store-data behavior, except
 * that a click on the right button does nothing.
 */
package com.talbeza.android.scotto.storedata;

import android.view.View;

import com.talbeza.android.scotto.StoreDataModeSelectorListener;

/**
 * モードの選択（何もなし）
 */
class SpeedGraphNoopModeSelector extends StoreDataModeSelectorListener
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphNoopModeSelector( final SpeedGraphActivity activity )
    {
        super( activity );
        this.activity = activity;
    }

    /**
     * The body is empty and does not call super, so the inherited right-button handling never
     * runs.
     */
    @Override
    public void clickModeSelectorRight( final View view )
    {
    }
}
