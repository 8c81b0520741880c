package com.talbeza.android.scotto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.dialog.PairingTutorialActivity;
import com.talbeza.android.scotto.entrance.AccountTest;
import com.talbeza.android.scotto.entrance.WelcomeActivity;

/** The settings list and its FAQ link, the shop link and the sound guidance choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** The settings list, opened from the home screen's lower tab. */
    static Activity settings() {
        return Screens.tap(Screens.home(), R.id.lower_tab_right);
    }

    /** The rows of a list, as the adapter's maps. */
    static List<Map<String, ?>> rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<Map<String, ?>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((Map<String, ?>) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static List<Object> titles(Activity screen) {
        List<Object> titles = new ArrayList<>();
        for (Map<String, ?> row : rows(screen, R.id.setting_listview)) {
            titles.add(row.get("title"));
        }
        return titles;
    }

    /** Taps the list row at the position, scrolled into view. */
    static void click(Activity screen, ListView list, int position) {
        list.setSelection(position);
        Screens.idle(screen);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** Taps the list row with the given text (a settings title, or an item of a plain list). */
    static void tapRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (text.equals(item instanceof Map ? ((Map<?, ?>) item).get("title") : item)) {
                click(screen, list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the list row at the position and returns the screen the app shows next. */
    static Activity tapItem(Activity screen, int listId, int position) {
        click(screen, screen.findViewById(listId), position);
        return Screens.idle(screen);
    }

    /** Taps the row and returns the screen the app shows next. */
    static Activity open(Activity screen, int listId, String text) {
        tapRow(screen, listId, text);
        return Screens.idle(screen);
    }

    /** Taps the row and returns the Intent that leaves the app (a browser link). */
    static Intent link(Activity screen, String text) {
        tapRow(screen, R.id.setting_listview, text);
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listRowsOpenWhatTheyNameAndHelpOpensTheFaq() {
        Activity settings = settings();
        // a plain build in normal mode: no result display, hidden or developer rows
        List<Object> titles = titles(settings);
        assertFalse(titles.contains(settings.getString(R.string.measure_result_selection)));
        assertFalse(titles.contains(settings.getString(R.string.tone_selection)));
        assertFalse(titles.contains(settings.getString(R.string.setting_dev)));
        assertFalse(titles.contains(settings.getString(R.string.edit_user_profile_title))); // the offline dummy login has no account to edit

        Intent faq = link(settings, settings.getString(R.string.setting_help_description));
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://www.product.example/en/faq", faq.getDataString());

        Activity pairing = open(settings, R.id.setting_listview, settings.getString(R.string.setting_sensor_add));
        assertEquals(PairingTutorialActivity.class, pairing.getClass());
        Activity devices = open(settings, R.id.setting_listview, settings.getString(R.string.setting_sensor_select));
        assertEquals(DeviceSelectionActivity.class, devices.getClass());
        Activity version = open(settings, R.id.setting_listview, settings.getString(R.string.setting_version));
        assertEquals(VersionActivity.class, version.getClass());
    }

    @Test
    public void shopLinkOpensTheShopFromTheSettingsAndTheWelcomeScreen() {
        Activity settings = settings();
        Intent shop = link(settings, settings.getString(R.string.setting_sensor_purchase));
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example", shop.getDataString());

        // logged out, the welcome screen offers the same shop
        tapRow(settings, R.id.setting_listview, settings.getString(R.string.setting_logout));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity welcome = Screens.idle(settings);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        AccountTest.find(welcome.getWindow().getDecorView(), welcome.getString(R.string.setting_sensor_purchase)).performClick();
        Intent fromWelcome = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromWelcome.getAction());
        assertEquals("https://shop.example", fromWelcome.getDataString());
    }

    @Test
    public void soundGuidanceChoiceIsSavedAndShown() {
        Activity settings = settings();
        String[] types = settings.getResources().getStringArray(R.array.array_sound_guidance_type);
        tapRow(settings, R.id.setting_listview, settings.getString(R.string.setting_beep));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ListView choices = dialog.getListView();
        assertEquals(1, choices.getCheckedItemPosition());
        Shadows.shadowOf(choices).performItemClick(2);
        Screens.idle(settings);
        assertTrue(rows(settings, R.id.setting_listview).stream().anyMatch(r -> types[2].equals(r.get("subtitle"))));

        // kept: the list opened anew shows the choice
        Activity again = Screens.tap(settings, R.id.lower_tab_right);
        assertTrue(rows(again, R.id.setting_listview).stream().anyMatch(r -> types[2].equals(r.get("subtitle"))));
    }
}
