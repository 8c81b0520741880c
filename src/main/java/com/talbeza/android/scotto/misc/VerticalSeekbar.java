/*
 * Makes a horizontal SeekBar work vertically by swapping width and height when sizing and
 * measuring and by rotating the canvas before drawing, so the base class lays its track out along
 * the view's height. Touches get their own mapping, because the base class would read the
 * horizontal coordinate.
 */
package com.talbeza.android.scotto.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned 90 degrees: the maximum is at the top. Touches are mapped from the vertical
 * position, and the change listener gets the start and stop of each drag.
 */
public class VerticalSeekbar extends SeekBar {
    /**
     * Kept as well as being passed to the base class, so onTouchEvent can report the start and
     * stop of a drag itself.
     */
    private OnSeekBarChangeListener changeListener = null;

    public VerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing h as the width makes the base class size its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then the result is swapped back to match the rotated
        // drawing.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The rotation turns the base class's left-to-right track into bottom-to-top, and the
        // translation by -getHeight() moves the rotated drawing back into the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves a touch on a disabled bar unconsumed.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromTouch(event);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            // A cancelled drag keeps the last progress but still ends tracking, so the listener
            // sees the drag end.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void setProgressFromTouch(MotionEvent event) {
        // After the rotation, the left and right padding lie along the height, so they are taken
        // off the track length.
        int range = getHeight() - getPaddingLeft() - getPaddingRight();
        // Before layout there is no track yet; the progress stays as it is, and the division below
        // never gets a zero range.
        if (range <= 0) {
            return;
        }
        float y = event.getY() - getPaddingLeft();
        // Progress counts up from the bottom: with max 100 and range 200, a touch at y 50 gives
        // 100 - round(25) = 75, and touches beyond either end are clamped to 0..max.
        int progress = getMax() - Math.round(getMax() * y / range);
        setProgress(Math.max(0, Math.min(getMax(), progress)));
    }
}
