package com.talbeza.android.scotto.setting;

import static com.talbeza.android.scotto.entrance.AccountTest.logIn;
import static com.talbeza.android.scotto.entrance.AccountTest.loggedInRow;
import static com.talbeza.android.scotto.entrance.AccountTest.row;
import static com.talbeza.android.scotto.entrance.AccountTest.serverUser;
import static com.talbeza.android.scotto.entrance.AccountTest.settle;
import static com.talbeza.android.scotto.entrance.AccountTest.waitFor;
import static com.talbeza.android.scotto.entrance.AccountTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.scotto.measure.MeasureActivity;

import host.AppHost;

/** Account settings and the error logs, from the settings list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    static String string(int id) {
        // Strings come from the application, so they match what the screens show in the test's
        // locale.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs in as a new user of the stand-in and opens the settings row. */
    static Activity open(String id, int title) {
        serverUser(id, "pass" + id, id + "@example.com");
        // row returns whatever screen the row opens, or the settings screen itself when it opens
        // none.
        return row(Screens.tap(logIn(id, "pass" + id), R.id.lower_tab_right), title);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void save(Activity screen) {
        // settle runs after the tap so the server exchange finishes before the toast is read.
        Screens.tap(screen, R.id.button_right);
        settle();
    }

    @Test
    public void userProfileIsLoadedAndSaved() {
        Activity edit = open("golfer28", R.string.edit_user_profile_title);
        assertEquals(EditUserProfileActivity.class, edit.getClass());
        Screens.until(() -> "Nickgolfer28".equals(((TextView) edit.findViewById(R.id.edit_nickname)).getText().toString()), 10);
        assertEquals("golfer28", ((TextView) edit.findViewById(R.id.text_user_id)).getText().toString());

        ((Spinner) edit.findViewById(R.id.gender_spinner)).setSelection(0);
        // Spinner position 0 is rejected as an invalid gender, and nothing is saved.
        save(edit);
        assertEquals(string(R.string.create_account_gender_invalid), ShadowToast.getTextOfLatestToast());

        ((Spinner) edit.findViewById(R.id.gender_spinner)).setSelection(2);
        type(edit, R.id.edit_nickname, "Ace");
        save(edit);
        assertEquals(string(R.string.edit_user_profile_ok), ShadowToast.getTextOfLatestToast());
        Map<String, String> user = Screens.server().users.get("golfer28");
        assertEquals("Ace", user.get("nickname"));
        // Spinner position 2 is sent as sex "1" and makes the local profile not male.
        assertEquals("1", user.get("sex"));
        assertEquals("392", user.get("country"));
        // Field 2 of the logged-in row holds the nickname.
        assertEquals("Ace", loggedInRow()[2]);
        assertFalse(Utility.isMale(RuntimeEnvironment.getApplication()));
        assertTrue(edit.isFinishing());

        // two stored accounts, the chooser dismissed with Back: nobody is signed in, and no profile row shows
        List<Activity> screens = AppHost.screens();
        // Logs out from the top screen, answering yes to its confirmation.
        yes(row(screens.get(screens.size() - 1), R.string.setting_logout));
        Activity home = AppHost.start(3);
        // Dismissing the account chooser with Back leaves nobody signed in.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        Activity settings = Screens.tap(home, R.id.lower_tab_right);
        assertEquals(null, loggedInRow());
        assertFalse(SettingTest.titles(settings).contains(string(R.string.edit_user_profile_title)));
    }

    @Test
    public void golfProfileIsSaved() {
        serverUser("golfer29", "passgolfer29", "golfer29@example.com");
        Activity settings = Screens.tap(logIn("golfer29", "passgolfer29"), R.id.lower_tab_right);
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, the golf profile row stays on the settings screen and shows the
        // network dialog instead.
        network.setActiveNetworkInfo(null);
        assertEquals(settings, row(settings, R.string.edit_golf_profile_title));
        assertEquals(string(R.string.common_network_disable), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        network.setActiveNetworkInfo(online);
        Activity edit = row(settings, R.string.edit_golf_profile_title);
        // The stored score arrives from the server as spinner position 1, so the test waits for it
        // before changing anything.
        Screens.until(() -> ((Spinner) edit.findViewById(R.id.spinner_score)).getSelectedItemPosition() == 1, 10);
        ((Spinner) edit.findViewById(R.id.spinner_score)).setSelection(0);
        save(edit);
        assertEquals(string(R.string.create_account_score_invalid), ShadowToast.getTextOfLatestToast());

        ((Spinner) edit.findViewById(R.id.spinner_experience)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.spinner_score)).setSelection(3);
        ((Spinner) edit.findViewById(R.id.spinner_round_per_year)).setSelection(4);
        save(edit);
        assertEquals(string(R.string.edit_golf_profile_ok), ShadowToast.getTextOfLatestToast());
        Map<String, String> user = Screens.server().users.get("golfer29");
        // Each spinner is sent as its position, so positions 2, 3 and 4 arrive as "2", "3" and
        // "4".
        assertEquals("2", user.get("experience"));
        assertEquals("3", user.get("score"));
        assertEquals("4", user.get("round"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() {
        Activity edit = open("golfer30", R.string.edit_password_title);
        type(edit, R.id.edit_old_password, "wrong30");
        type(edit, R.id.edit_new_password1, "fresh30");
        type(edit, R.id.edit_new_password2, "fresh30");
        save(edit);
        assertEquals(string(R.string.edit_password_old_password_invalid), ShadowToast.getTextOfLatestToast());
        // A wrong old password leaves the server's password unchanged.
        assertEquals("passgolfer30", Screens.server().users.get("golfer30").get("password"));

        type(edit, R.id.edit_old_password, "passgolfer30");
        save(edit);
        assertEquals(string(R.string.edit_password_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh30", Screens.server().users.get("golfer30").get("password"));
        // The local logged-in row keeps the password Base64-encoded, and field 3 decodes to the
        // new one.
        assertEquals("fresh30", Utility.decryptFromBase64(loggedInRow()[3]));
    }

    @Test
    public void emailAddressIsShownAndChanged() {
        Activity edit = open("golfer31", R.string.edit_email_title);
        Screens.until(() -> "golfer31@example.com".equals(((TextView) edit.findViewById(R.id.text_old_email)).getText().toString()), 10);
        type(edit, R.id.edit_new_email1, "new31@example.com");
        type(edit, R.id.edit_new_email2, "other31@example.com");
        save(edit);
        // The two new addresses must match before anything is sent.
        assertEquals(string(R.string.create_account_email_mismatch), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.edit_new_email2, "new31@example.com");
        save(edit);
        assertEquals("new31@example.com", Screens.server().users.get("golfer31").get("email"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void withdrawalDropsTheAccountAndItsLocalData() {
        Context app = RuntimeEnvironment.getApplication();
        Activity notice = open("golfer32", R.string.withdraw_title);
        // A stored sensor shows that the withdrawal also clears local data.
        new SwingDataDBUtility(app, false).insertDevice("00:11:22:33:44:32", "golfer32's sensor");
        Activity confirm = Screens.tap(notice, R.id.button_right);
        type(confirm, R.id.withdraw_text_password, "wrong32");
        Screens.tap(confirm, R.id.button_withdraw);
        settle();
        Screens.idle(confirm);
        // A wrong password only shows the inline message, and the account stays on the server.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.withdraw_invalid_message).getVisibility());
        assertTrue(Screens.server().users.containsKey("golfer32"));

        type(confirm, R.id.withdraw_text_password, "passgolfer32");
        // the home screen, brought back, finds no account and opens the welcome screen
        waitFor(Screens.tap(confirm, R.id.button_withdraw), WelcomeActivity.class);
        assertEquals(string(R.string.withdraw_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.server().users.containsKey("golfer32"));
        assertEquals(null, loggedInRow());
        // The lookup may give null or an empty name. String.valueOf and the replace turn both into
        // "", so either counts as cleared.
        assertEquals("", String.valueOf(new SwingDataDBUtility(app, false).getDeviceName("00:11:22:33:44:32")).replace("null", ""));
    }

    @Test
    public void storedErrorLogsAreSentWhenTheUserAgrees() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first start happens here, so the start below is a later start that can ask about
        // stored logs.
        Screens.home();
        ErrorReporter.getInstance().registerLog("PairingTutorialActivity", "sensor lost");

        // the next start asks, and yes sends them to the receiver
        Activity home = AppHost.start(3);
        assertEquals(MeasureActivity.class, home.getClass());
        assertEquals(string(R.string.dialog_message_confirm_errorlog_send),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes(home);
        // Sending happens off the main thread, so the test polls for the receiver's copy.
        Screens.until(() -> !Screens.server().errorLogs.isEmpty(), 10);
        JSONObject error = Screens.server().errorLogs.get(0).getJSONArray("Errors").getJSONObject(0);
        assertEquals("PairingTutorialActivity", error.getString("Class"));
        // The message is sent with a "[scotto] " prefix.
        assertEquals("[scotto] sensor lost", error.getString("Info"));
        // Logs that were sent are removed from the local table.
        Screens.until(() -> logCount(app) == 0, 10);

        // the settings row's switch turns the logs off: nothing more is stored, and what is kept is not asked for
        ErrorReporter.getInstance().registerLog("PairingTutorialActivity", "kept");
        Activity settings = Screens.tap(home, R.id.lower_tab_right);
        ListView list = settings.findViewById(R.id.setting_listview);
        int row = 0;
        // The row is found by title in the adapter, then scrolled into view so its toggle is laid
        // out.
        while (!string(R.string.setting_error_log).equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("title"))) {
            row++;
        }
        list.setSelection(row);
        Screens.idle(settings);
        ToggleButton toggle = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.tone_on_off_button);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(toggle.isChecked());
        // With logging switched off, registerLog refuses and returns false.
        assertFalse(ErrorReporter.getInstance().registerLog("PairingTutorialActivity", "not kept"));
        // Only "kept", stored while logging was on, remains in the table.
        assertEquals(1, logCount(app));
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.start(3);
        // The latest dialog is still the earlier one, so the new start did not ask about the kept
        // log.
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    static int logCount(Context app) {
        // Counts every row of the error-log table, sent or not.
        Cursor cursor = new SwingDataDBUtility(app, false).queryTable("error_logtb", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
