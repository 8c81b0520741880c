package com.talbeza.android.scotto.misc;

/**
 * A text whose size shrinks to fit its width (FitTextView, and views that wrap one).
 */
public interface AutoFitText {
    boolean isFitted();

    float getTextSize();

    void setTextSize(int unit, float size);

    void setListener(FitListener listener);

    void setMaxSizeText(String text);

    void setText(CharSequence text);

    void setGravity(int gravity);
}
