package com.talbeza.android.scotto.misc;

/**
 * A position between 0 and getMax(), as a seek bar has; the animation player drives it.
 */
public interface ProgressRange {
    int getMax();

    int getProgress();

    void setProgress(int progress);
}
