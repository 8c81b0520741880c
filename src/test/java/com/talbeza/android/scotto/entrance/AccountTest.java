/*
 * These Robolectric tests cover the account flows against Screens.server(): log in with and
 * without a network, log out with and without an SD card, automatic sign-in and restore at start,
 * sign-up, and reminders. The public static helpers drive the UI by view id, by settings row title
 * or by visible text, and they wait for background work by polling. Each helper idles the looper
 * and returns the screen shown next, so calls chain in the order a person taps; SyncTest reuses
 * serverUser and logIn. loggedInRow reads the userstb row whose isLogin is 1.
 */
package com.talbeza.android.scotto.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.measure.MeasureActivity;

import host.AppHost;
import server.StandInServer;

/** Automatic sign-in, sign-up, log in, reminders and log out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void phoneWithSdCard() {
        // Logging out keeps the data on the card, so the card is mounted unless a test removes it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A user that the stand-in server holds, as if signed up on another phone. */
    public static void serverUser(String id, String password, String email) {
        Map<String, String> user = new HashMap<>();
        user.put("user_id", id);
        user.put("email", email);
        user.put("nickname", "Nick" + id);
        // Every profile field starts as "1", and country is then set to "392". The map is put into
        // the server's users under the id.
        for (String name : new String[]{"sex", "hand", "age", "country", "region", "experience", "score", "round"}) {
            user.put(name, "1");
        }
        user.put("country", "392");
        user.put("password", password);
        Screens.server().users.put(id, user);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the settings row with the given title. */
    public static Activity row(Activity settings, int title) {
        ListView list = settings.findViewById(R.id.setting_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a Map whose "title" entry is compared with the resource string.
            // The first match is clicked; if nothing matches, an AssertionError names the title.
            if (string(title).equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"))) {
                list.performItemClick(null, i, i);
                return Screens.idle(settings);
            }
        }
        throw new AssertionError("no row " + string(title));
    }

    /** Taps the view that shows the given text. */
    public static Activity click(Activity activity, String text) {
        // The search starts at the decor view, so it covers every view in the activity's window.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view " + text, view != null);
        view.performClick();
        return Screens.idle(activity);
    }

    /** The view that shows the text. */
    public static View find(View view, String text) {
        // contentEquals compares text of any CharSequence type the view holds, such as a Spanned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search goes depth-first through the children in order and the first match wins, so
        // with two views showing the same text, the one earlier in the tree is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog on screen. */
    public static Activity yes(Activity activity) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handler runs during the idle, and whatever screen it opened is returned.
        return Screens.idle(activity);
    }

    /** Lets the app's background tasks run until it shows a screen of the type. */
    public static Activity waitFor(Activity activity, Class<?> type) {
        // The one-element array lets the lambda replace the screen on each poll, since a lambda
        // can capture only effectively final locals. Each Screens.idle may return a newer screen.
        Activity[] screen = {activity};
        // The test fails after 10 seconds if no screen of the type has appeared.
        Screens.until(() -> type.isInstance(screen[0] = Screens.idle(screen[0])), 10);
        return screen[0];
    }

    /** Lets the background task run until its progress dialog has gone. */
    public static void settle() {
        // The wait also ends at once when the latest dialog is not a ProgressDialog, so call this
        // only after the task has shown its progress dialog.
        Screens.until(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowAlertDialog.getLatestDialog().isShowing(), 10);
    }

    /** From the start: settings, log out, yes; returns the welcome screen. */
    public static Activity loggedOut() {
        // The right lower tab of home opens settings; the log out row and yes then complete the
        // logout.
        Activity settings = Screens.tap(Screens.home(), R.id.lower_tab_right);
        return yes(row(settings, R.string.setting_logout));
    }

    /** From the start: logs out of the first account and logs in as the user; returns the home screen. */
    public static Activity logIn(String id, String password) {
        Activity login = click(loggedOut(), string(R.string.title_login));
        ((EditText) login.findViewById(R.id.edit_text_username)).setText(id);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        // Waiting for MeasureActivity covers the background login, since that screen is the home
        // screen once login is done.
        return waitFor(Screens.tap(login, R.id.button_login), MeasureActivity.class);
    }

    /** The userstb row of the logged-in account: uuid, decrypted user id, name; null when none. */
    public static String[] loggedInRow() {
        ManagementDatabase db = new ManagementDatabase(RuntimeEnvironment.getApplication());
        // The four columns come back in query order, as stored: uuid, userID, name, password.
        // Callers decrypt userID and password themselves. The first row with isLogin 1 is taken.
        Cursor cursor = db.query("userstb", new String[]{"uuid", "userID", "name", "password"}, "isLogin = ?", new String[]{"1"},
                null, null, null, null);
        String[] row = cursor.moveToNext() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)} : null;
        db.closeCursor(cursor);
        return row;
    }

    @Test
    public void logInChecksTheServerAndKeepsTheAccount() {
        serverUser("golfer4", "secret4", "g4@example.com");
        Activity login = click(loggedOut(), string(R.string.title_login));
        ((EditText) login.findViewById(R.id.edit_text_username)).setText("golfer4");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("wrong4");
        Screens.tap(login, R.id.button_login);
        // The wrong password ends in the auth-failed message, and no row is marked as logged in.
        settle();
        assertEquals(string(R.string.login_auth_failed), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, loggedInRow());

        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret4");
        Activity home = waitFor(Screens.tap(login, R.id.button_login), MeasureActivity.class);
        String[] row = loggedInRow();
        // The uuid is the user id followed by 30 underscores.
        assertEquals("golfer4" + "______________________________", row[0]);
        assertEquals("golfer4", Utility.decryptFromBase64(row[1]));
        assertEquals("secret4", Utility.decryptFromBase64(row[3]));
        assertEquals("Nickgolfer4", row[2]);
        // After a successful online login, the server holds a token for the user.
        assertTrue(Screens.server().tokens.containsValue("golfer4"));

        // offline, the stored credentials are checked instead of the server
        login = click(yes(row(Screens.tap(home, R.id.lower_tab_right), R.string.setting_logout)), string(R.string.title_login));
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.edit_text_username)).setText("golfer4");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret4");
        waitFor(Screens.tap(login, R.id.button_login), MeasureActivity.class);
        // Logging in offline reuses the same account row, so the uuid is unchanged.
        assertEquals(row[0], loggedInRow()[0]);
    }

    @Test
    public void logOutBacksUpTheSwingsAndOpensTheWelcomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Activity welcome = loggedOut();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(string(R.string.setting_toast_message_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(null, loggedInRow());
        // Logout removes the swingdata database and leaves the two data files named here.
        assertFalse(app.getDatabasePath("swingdata").exists());
        assertTrue(new File(Utility.getDataFile("___dummyToken___").toString()).exists());
        assertTrue(new File(Utility.getDataFile("___dummyToken___.ver").toString()).exists());

        // without an SD card the data cannot be kept: "log out without saving"
        serverUser("golfer33", "secret33", "g33@example.com");
        Activity login = click(welcome, string(R.string.title_login));
        ((EditText) login.findViewById(R.id.edit_text_username)).setText("golfer33");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret33");
        Activity settings = Screens.tap(waitFor(Screens.tap(login, R.id.button_login), MeasureActivity.class), R.id.lower_tab_right);
        // The card is removed after settings has opened. Confirming logout shows the no-card
        // message, and a second yes logs out anyway, to the welcome screen, still without the
        // database.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        yes(row(settings, R.string.setting_logout));
        assertEquals(string(R.string.setting_dialog_message_sdcard_disable),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(WelcomeActivity.class, yes(settings).getClass());
        assertEquals(null, loggedInRow());
        assertFalse(app.getDatabasePath("swingdata").exists());
    }

    @Test
    public void theHomeScreenSignsInTheStoredAccountAndRestoresItsData() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Activity first = Screens.home();
        String[] dummy = loggedInRow();
        // A fresh start signs in an account whose user id decrypts to dummy.
        assertEquals("dummy", Utility.decryptFromBase64(dummy[1]));
        // A device row added now must come back after logout and restart, which shows that the
        // data was restored.
        new SwingDataDBUtility(app, false).insertDevice("00:11:22:33:44:99", "kept sensor");
        yes(row(Screens.tap(first, R.id.lower_tab_right), R.string.setting_logout));
        assertEquals(null, loggedInRow());

        // With the account stored, starting again lands straight on MeasureActivity.
        Activity home = AppHost.start(3);
        assertEquals(MeasureActivity.class, home.getClass());
        assertEquals(dummy[0], loggedInRow()[0]);
        assertEquals("kept sensor", new SwingDataDBUtility(app, false).getDeviceName("00:11:22:33:44:99"));

        // a backup that can't be decrypted is not restored, and the home screen still opens
        yes(row(Screens.tap(home, R.id.lower_tab_right), R.string.setting_logout));
        // The backup file named by the uuid is overwritten with 37 bytes; a start afterwards still
        // signs in the same account.
        try (FileOutputStream damaged = new FileOutputStream(Utility.getDataFile(dummy[0]).toString())) {
            damaged.write(new byte[37]);
        }
        assertEquals(MeasureActivity.class, AppHost.start(3).getClass());
        assertEquals(dummy[0], loggedInRow()[0]);
    }

    @Test
    public void signUpCreatesTheAccountOnTheServerAndLogsIn() {
        StandInServer server = Screens.server();
        serverUser("taken3", "secret3", "taken3@example.com");
        Activity welcome = loggedOut();
        Activity signup = click(welcome, "Sign up");
        ((EditText) signup.findViewById(R.id.edit_user_id)).setText("taken3");
        // A taken id gets the conflict toast, and the form stays on step 1.
        Screens.tap(signup, R.id.button_right);
        settle();
        assertEquals(string(R.string.common_network_conflict_user_id), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.step1).getVisibility());

        ((EditText) signup.findViewById(R.id.edit_user_id)).setText("newgolfer3");
        Screens.tap(signup, R.id.button_right);
        settle();
        // The extra idle applies the step change that follows the server check.
        Screens.idle(signup);
        assertEquals(View.VISIBLE, signup.findViewById(R.id.step2).getVisibility());
        ((EditText) signup.findViewById(R.id.edit_password1)).setText("pass33");
        ((EditText) signup.findViewById(R.id.edit_password2)).setText("pass33");
        // Each tap of the right button moves to the next step: passwords, e-mails, profile
        // spinners, experience spinners, then submit.
        Screens.tap(signup, R.id.button_right);
        ((EditText) signup.findViewById(R.id.edit_email1)).setText("new3@example.com");
        ((EditText) signup.findViewById(R.id.edit_email2)).setText("new3@example.com");
        Screens.tap(signup, R.id.button_right);
        ((EditText) signup.findViewById(R.id.edit_nickname)).setText("Newbie");
        for (int id : new int[]{R.id.gender_spinner, R.id.handedness_spinner, R.id.spinner_country, R.id.spinner_region, R.id.spinner_generation}) {
            ((Spinner) signup.findViewById(id)).setSelection(2);
            // Idling after each selection lets that spinner's selection handling run before the
            // next spinner is set.
            Screens.idle(signup);
        }
        Screens.tap(signup, R.id.button_right);
        for (int id : new int[]{R.id.spinner_experience, R.id.spinner_score, R.id.spinner_round_per_year}) {
            ((Spinner) signup.findViewById(id)).setSelection(3);
        }
        Screens.tap(signup, R.id.button_right);
        // The sign-up screen finishes once the server has accepted the account.
        Screens.until(signup::isFinishing, 10);
        assertEquals(string(R.string.create_account_ok), ShadowToast.getTextOfLatestToast());
        Map<String, String> user = server.users.get("newgolfer3");
        assertEquals("new3@example.com", user.get("email"));
        assertEquals("pass33", user.get("password"));
        assertEquals("Newbie", user.get("nickname"));
        // Spinner positions are not sent as they are: position 2 of the gender spinner arrives as
        // "1", while position 3 of the rounds spinner arrives as "3".
        assertEquals("1", user.get("sex"));
        assertEquals("3", user.get("round"));

        // the welcome screen gets the result and logs in
        waitFor(welcome, MeasureActivity.class);
        assertEquals("newgolfer3", Utility.decryptFromBase64(loggedInRow()[1]));
    }

    @Test
    public void forgottenUserIdOrPasswordIsRequestedFromTheServer() {
        serverUser("golfer5", "secret5", "g5@example.com");
        Activity login = click(loggedOut(), string(R.string.title_login));
        Activity reminder = Screens.tap(login, R.id.button_forget_password);
        ((EditText) reminder.findViewById(R.id.edit_user_id)).setText("nobody5");
        Screens.tap(reminder, R.id.button_right);
        settle();
        // An unknown id gets the not-found toast, and the same screen stays open for another try.
        assertEquals(string(R.string.common_network_not_found_user_id), ShadowToast.getTextOfLatestToast());
        ((EditText) reminder.findViewById(R.id.edit_user_id)).setText("golfer5");
        Screens.tap(reminder, R.id.button_right);
        settle();
        Screens.idle(reminder);
        // For a known id, the server records a reminder and the screen's body changes to the sent
        // message.
        assertTrue(Screens.server().reminders.contains("golfer5"));
        assertEquals(string(R.string.reminder_message2_id), ((TextView) reminder.findViewById(R.id.text_body)).getText().toString());

        // The other button opens a reminder screen that asks for the e-mail address.
        reminder = Screens.tap(login, R.id.button_forget_id);
        assertEquals("Enter your e-mail address. We will send your user ID.", ((TextView) reminder.findViewById(R.id.text_body)).getText().toString());
        ((EditText) reminder.findViewById(R.id.edit_email)).setText("g5@example.com");
        Screens.tap(reminder, R.id.button_right);
        settle();
        // That e-mail request is recorded on the server under the address.
        assertTrue(Screens.server().reminders.contains("g5@example.com"));
    }
}
