/*
 * Sets stance and green speed by sending synthetic touch events to the home screen's flipper tabs
 * and the stimp seekbar. Each result is checked both in the ManagementDatabase and in the tab's
 * value label.
 */
package com.talbeza.android.scotto.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.db.ManagementDatabase;

/** The home screen's flippers set the stance width and the green speed (stimp) of the user. */
@RunWith(RobolectricTestRunner.class)
public class StimpStanceTest {

    static void touch(View view, int action, float y) {
        // Touches at x = 5 and the given y within the view, with the same down and event time and
        // no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool and is not touched afterwards.
        event.recycle();
    }

    /**
     * A down and an up at the same point make a tap for views that react to raw touches. Idling
     * then applies the result.
     */
    static void press(Activity activity, int id) {
        touch(activity.findViewById(id), MotionEvent.ACTION_DOWN, 5);
        touch(activity.findViewById(id), MotionEvent.ACTION_UP, 5);
        Screens.idle(activity);
    }

    @Test
    public void setsStanceAndStimp() {
        Activity home = Screens.home();
        // the tab's knob, at its left edge, leaves the label and the value clear
        ViewGroup tab = home.findViewById(R.id.stance_flipper_tab);
        View value = home.findViewById(R.id.stance_tab_param);
        // The value's left edge is taken in the tab's coordinates (its parent's left plus its
        // own), so the knob's right edge must not pass it.
        assertTrue(tab.getChildAt(1).getRight() <= ((View) value.getParent()).getLeft() + value.getLeft());
        press(home, R.id.stance_flipper_tab);
        press(home, R.id.flipper_right_layout_4);
        // The fourth width option stores a stance of 20 and shows its own label.
        assertEquals(20, new ManagementDatabase(home).getStance());
        assertEquals(home.getString(R.string.stance_width_label_4), ((TextView) home.findViewById(R.id.stance_tab_param)).getText().toString());

        press(home, R.id.stimp_flipper_tab);
        View seekbar = home.findViewById(R.id.stimp_vertical_seekbar);
        // The drag starts at mid height so that releasing at y = 0 moves the bar.
        touch(seekbar, MotionEvent.ACTION_DOWN, seekbar.getHeight() / 2f);
        touch(seekbar, MotionEvent.ACTION_UP, 0); // dragged to the top: 15.0
        assertEquals(15.0, new ManagementDatabase(home).getStimp(), 0);
        assertEquals("15.0", ((TextView) home.findViewById(R.id.stimp_tab_param)).getText().toString());
    }
}
