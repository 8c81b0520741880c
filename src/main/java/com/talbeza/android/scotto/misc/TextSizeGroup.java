package com.talbeza.android.scotto.misc;

import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the texts of a group at one size: the smallest of the sizes that they last fitted to, so
 * that a fit to a passing narrow width (one pass of a layout) does not stay.
 */
public class TextSizeGroup implements FitListener {
    private final List<AutoFitText> views = new ArrayList<AutoFitText>();
    private final Map<AutoFitText, Float> fittedSizes = new HashMap<AutoFitText, Float>();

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
        fittedSizes.put(view, textSize);
        float minSize = Collections.min(fittedSizes.values());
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
