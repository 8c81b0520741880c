package com.talbeza.android.scotto.misc;

import android.view.View;

/**
 * Callbacks of the four mode-selector buttons, from left to right (see SelectorPosition).
 */
public interface ModeSelectorListener {
    void clickModeSelectorLeft(View view);

    void clickModeSelectorCenterLeft(View view);

    void clickModeSelectorCenterRight(View view);

    void clickModeSelectorRight(View view);
}
