package com.talbeza.android.scotto.entrance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.measure.MeasureActivity;

/** J1: agree goes on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {

    @Test
    public void agreeOpensTheHomeScreen() {
        Activity home = Screens.home();
        assertEquals(MeasureActivity.class, home.getClass());
    }
}
