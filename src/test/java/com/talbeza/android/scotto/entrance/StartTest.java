package com.talbeza.android.scotto.entrance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The app starts from its launcher and, on a first start, reaches the EULA after the splash delay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheEula() {
        Activity screen = AppHost.start(3);
        assertEquals(EulaActivity.class, screen.getClass());
    }
}
