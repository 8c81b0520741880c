package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.talbeza.android.scotto.R;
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

    /** The screens opened since the app last started, bottom first: the phone's back stack. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents of the screens that their caller started for a result. */
    private static final Map<Activity, Intent> forResult = new HashMap<>();
    /** The requests of screens that a CLEAR_TOP start removed: their caller hears RESULT_CANCELED when it comes back. */
    private static final Map<Activity, Intent> canceled = new HashMap<>();

    /** Starts the launcher activity and runs the app for the given time; returns the screen it reaches. */
    public static Activity start(long seconds) {
        // a new start is a new process: the screens of the last run are stopped and destroyed, so they hear nothing more
        while (!stack.isEmpty()) {
            gone(stack.remove(stack.size() - 1));
        }
        forResult.clear();
        canceled.clear();
        // the phone's storage has room, inside and on the SD card (1 GB each)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // a phone whose shared storage is mounted, as the app's files live there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the phone plays the app's voice clips
        clips();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.add(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        Activity activity = stack.get(0).get();
        for (long step = 0; step < seconds * 10; step++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity = follow(activity);
        }
        return activity;
    }

    /** The screens on the stack, bottom first. */
    public static List<Activity> screens() {
        List<Activity> screens = new ArrayList<>();
        stack.forEach(screen -> screens.add(screen.get()));
        return screens;
    }

    /**
     * Opens the activities that the app started and closes the screens that finished, as the system
     * would; returns the screen on top, or the given one when nothing changed.
     */
    public static Activity follow(Activity activity) {
        ActivityController<?> before = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        while (true) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            ShadowActivity.IntentForResult asked = next == null ? null : Shadows.shadowOf(activity).getNextStartedActivityForResult();
            int finishing = stack.size() - 1;
            while (finishing >= 0 && !stack.get(finishing).get().isFinishing()) {
                finishing--;
            }
            if (next != null && next.getComponent() == null) {
                // a browser link or a system screen: it leaves the app
                System.out.println("leaves the app: " + next);
            } else if (next != null) {
                open(next, asked != null && asked.intent == next && asked.requestCode >= 0);
            } else if (finishing >= 0) {
                ActivityController<?> done = stack.remove(finishing);
                gone(done);
                Intent request = forResult.remove(done.get());
                if (finishing == stack.size() && finishing > 0) {
                    // it was on top: the screen below gets its result, if it asked for one, and comes back
                    ActivityController<?> below = stack.get(finishing - 1);
                    results(below);
                    if (request != null) {
                        Shadows.shadowOf(below.get()).receiveResult(request, Shadows.shadowOf(done.get()).getResultCode(),
                                Shadows.shadowOf(done.get()).getResultIntent());
                    }
                    if (state(below, "mStopped")) {
                        below.restart();
                    }
                    below.resume();
                    ShadowLooper.idleMainLooper(); // it lays out and draws again
                }
            } else {
                return stack.isEmpty() || stack.get(stack.size() - 1) == before ? activity : stack.get(stack.size() - 1).get();
            }
        }
    }

    /** Opens the screen of the intent: a new one on top, or the one on the stack that its flags and launch mode bring back. */
    private static void open(Intent next, boolean result) {
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
            int at = stack.size() - 1;
            while (at >= 0 && stack.get(at).get().getClass() != type) {
                at--;
            }
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = at >= 0 && ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK);
            // cleared to a standard screen without FLAG_ACTIVITY_SINGLE_TOP, the screen itself is made anew
            boolean reuse = clearTop ? mode != ActivityInfo.LAUNCH_MULTIPLE || singleTop : singleTop && at == stack.size() - 1;
            while (clearTop && stack.size() > (reuse ? at + 1 : at)) {
                ActivityController<?> cleared = stack.remove(stack.size() - 1);
                gone(cleared);
                Intent request = forResult.remove(cleared.get());
                if (request != null && !stack.isEmpty()) {
                    canceled.put(stack.get(stack.size() - 1).get(), request);
                }
            }
            if (reuse) {
                ActivityController<?> screen = stack.get(at);
                results(screen);
                if (state(screen, "mStopped")) {
                    screen.restart();
                } else if (state(screen, "mResumed")) {
                    screen.pause();
                }
                screen.newIntent(next).resume();
                ShadowLooper.idleMainLooper(); // it lays out and draws again
                return;
            }
            if (!stack.isEmpty()) {
                hide(stack.get(stack.size() - 1));
            }
            stack.add(Robolectric.buildActivity(type, next).setup());
            if (result) {
                forResult.put(stack.get(stack.size() - 1).get(), next);
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a screen that comes back the RESULT_CANCELED of a request that a CLEAR_TOP start removed, before it resumes. */
    private static void results(ActivityController<?> screen) {
        Intent request = canceled.remove(screen.get());
        if (request != null) {
            Shadows.shadowOf(screen.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        }
    }

    /** Registers the app's raw clips with Robolectric's media player, each as long as its WAV data (byte rate at 28, data size at 40). */
    private static void clips() {
        try {
            for (Field clip : R.raw.class.getFields()) {
                int id = clip.getInt(null);
                byte[] head = new byte[44];
                try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
                    in.readNBytes(head, 0, head.length);
                }
                ByteBuffer wav = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One of the Activity's own lifecycle flags, mResumed or mStopped. */
    private static boolean state(ActivityController<?> screen, String flag) {
        return ReflectionHelpers.getField(screen.get(), flag);
    }

    /** Pauses and stops a screen that another covers. */
    private static void hide(ActivityController<?> screen) {
        if (screen.get().isDestroyed()) {
            return;
        }
        if (state(screen, "mResumed")) {
            screen.pause();
        }
        if (!state(screen, "mStopped")) {
            screen.stop();
        }
    }

    /** Pauses, stops and destroys a screen that is gone. */
    private static void gone(ActivityController<?> screen) {
        hide(screen);
        if (screen.get().getApplication() != RuntimeEnvironment.getApplication()) {
            // a screen of an earlier test: its window went with that test's looper
            new android.app.Instrumentation().callActivityOnDestroy(screen.get());
        } else if (!screen.get().isDestroyed()) {
            screen.destroy();
        }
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
