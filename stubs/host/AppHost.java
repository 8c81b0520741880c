package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import com.talbeza.android.scotto.entrance.SplashActivity;

import server.StandInServer;
import sensor.StandInSensor;

/**
 * The host: the phone's part, in place of a device. It starts the manifest's launcher activity
 * under Robolectric, with the stand-in server and sensor of stubs/, lets the main looper run as
 * time passes, follows each activity that the app starts, and shows the screen that it reaches:
 * the activity, its visible texts, and a PNG of it (target/screen.png).
 * Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dhost.seconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** The screens opened since the app last started. */
    private static final List<Activity> opened = new ArrayList<>();

    /** Starts the launcher activity and runs the app for the given time; returns the screen it reaches. */
    public static Activity start(long seconds) {
        // a new start is a new process: the screens of the last run are gone, so they hear nothing more
        for (Activity old : opened) {
            try {
                new android.app.Instrumentation().callActivityOnPause(old);
            } catch (RuntimeException e) {
                // already paused
            }
        }
        opened.clear();
        // the phone's storage has room, inside and on the SD card (1 GB each)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // a phone whose shared storage is mounted, as the app's files live there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        opened.add(activity);
        for (long step = 0; step < seconds * 10; step++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity = follow(activity);
        }
        return activity;
    }

    /** Opens the activity that the current one started, as the system would. */
    public static Activity follow(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() == null) {
                // a browser link or a system screen: it leaves the app
                System.out.println("leaves the app: " + next);
            } else {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    opened.add(activity);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The texts of the visible TextViews, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("scotto.server", server.address());
        StandInSensor.install("Fullmiere-0001", "00:11:22:33:44:55");
        Activity activity = start(Long.getLong("host.seconds", 5));
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        server.stop();
    }
}
