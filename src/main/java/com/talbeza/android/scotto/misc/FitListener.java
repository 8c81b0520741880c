package com.talbeza.android.scotto.misc;

/**
 * Told when an AutoFitText has fitted its text size to its width.
 */
public interface FitListener {
    void onTextFitted(AutoFitText view, float textSize);
}
