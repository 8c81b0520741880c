package com.talbeza.android.scotto.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.measure.MeasureActivity;

import host.AppHost;

/** Agree goes on to the home screen and is not asked again; disagree closes the app. */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {

    @Test
    public void agreeOpensTheHomeScreen() {
        Activity home = Screens.home();
        assertEquals(MeasureActivity.class, home.getClass());
        assertEquals("8.0", ((TextView) home.findViewById(R.id.stimp_tab_param)).getText().toString()); // the new login's green speed
        // the three databases are made on the first start
        for (String db : new String[] {"swingdata", "sampledata", "userdata"}) {
            assertTrue(db, home.getDatabasePath(db).exists());
        }

        // the accepted version is not asked again: the next start goes straight home
        assertEquals(MeasureActivity.class, AppHost.start(3).getClass());
    }

    @Test
    public void disagreeClosesTheApp() {
        Screens.server();
        Activity eula = AppHost.start(3);
        eula.findViewById(R.id.button_disagree).performClick();
        assertTrue(eula.isFinishing());
        assertNull(Shadows.shadowOf(eula).getNextStartedActivity());

        // nothing was accepted: the next start asks again
        assertEquals(EulaActivity.class, AppHost.start(3).getClass());
    }
}
