package com.talbeza.android.scotto.misc;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size shrinks, from the size it was given, until the sample text from
 * setMaxSizeText (or else its own text) fits the width it is offered. The size found is reported
 * to the FitListener, which may set a smaller common size (TextSizeGroup). A fixed disable colour
 * tells callers not to recolour the text.
 */
public class FitTextView extends TextView implements AutoFitText {
    private static final float MIN_TEXT_SIZE = 1f;

    private String maxSizeText = null;
    private FitListener listener = null;
    private int fixedDisableColor = 0;
    /** Text size before fitting; -1 until the first fit. */
    private float baseSize = -1f;
    /** Size found by the last fit; -1 until then. */
    private float fittedSize = -1f;
    private boolean fitted = false;
    /** Width and sample of the last fit, so a fit runs again only when one of them changes. */
    private int fittedWidth = -1;
    private String fittedSample = null;

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMaxSizeText(String text) {
        maxSizeText = text;
        requestLayout();
    }

    @Override
    public void setListener(FitListener listener) {
        this.listener = listener;
        if (listener != null && fitted) {
            listener.onTextFitted(this, fittedSize);
        }
    }

    @Override
    public boolean isFitted() {
        return fitted;
    }

    /**
     * 0 clears the fixed colour.
     */
    public void setFixedDisableColor(int color) {
        fixedDisableColor = color;
    }

    public boolean isTextColorFixed() {
        return fixedDisableColor != 0;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (maxSizeText == null) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            fit(MeasureSpec.getSize(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fit(int width) {
        String sample = (maxSizeText != null) ? maxSizeText : getText().toString();
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || (width == fittedWidth && sample.equals(fittedSample))) {
            return;
        }
        if (baseSize < 0) {
            baseSize = getTextSize();
        }
        Paint paint = new Paint(getPaint());
        float size = baseSize;
        paint.setTextSize(size);
        while (size > MIN_TEXT_SIZE && paint.measureText(sample) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        fittedWidth = width;
        fittedSample = sample;
        fittedSize = size;
        fitted = true;
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (listener != null) {
            listener.onTextFitted(this, size);
        }
    }
}
