package com.talbeza.android.scotto.misc;

import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the texts of a group at one size: the smallest size any of them has fitted to.
 */
public class TextSizeGroup implements FitListener {
    private final List<AutoFitText> views = new ArrayList<AutoFitText>();
    private float minSize = -1f;

    /**
     * Null is skipped.
     */
    public void addView(AutoFitText view) {
        if (view != null) {
            views.add(view);
        }
    }

    public void addViews(AutoFitText... views) {
        for (AutoFitText view : views) {
            addView(view);
        }
    }

    @Override
    public void onTextFitted(AutoFitText view, float textSize) {
        if (minSize < 0 || textSize < minSize) {
            minSize = textSize;
        }
        if (view.getTextSize() != minSize) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
        }
        for (AutoFitText member : views) {
            if (member.getTextSize() != minSize) {
                member.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
            }
        }
    }
}
