package com.talbeza.android.scotto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import host.AppHost;
import server.StandInServer;
import sensor.StandInSensor;

/** What the job tests share: the app started from its launcher, a person's taps, and the stand-ins. */
public final class Screens {
    /** One stand-in server for the whole run, as the app's singletons keep its address. */
    private static StandInServer server;

    private Screens() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("scotto.server", server.address());
        }
        return server;
    }

    /** A fresh stand-in sensor that discovery finds, not bonded yet. */
    public static StandInSensor sensor() {
        StandInSensor.reset();
        return StandInSensor.install("Fullmiere-0001", "00:11:22:33:44:55");
    }

    /** Starts the app, agrees to the EULA, and returns the home screen. */
    public static Activity home() {
        server();
        Activity eula = AppHost.start(3);
        return tap(eula, R.id.button_agree);
    }

    /** Taps a view of the screen and returns the screen the app shows next. */
    public static Activity tap(Activity activity, int id) {
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        return idle(activity);
    }

    /** Lets the main looper run and opens what the screen started. */
    public static Activity idle(Activity activity) {
        ShadowLooper.idleMainLooper();
        return AppHost.follow(activity);
    }

    /** Lets the app run, its background threads included, until the condition holds. */
    public static void until(BooleanSupplier condition, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
