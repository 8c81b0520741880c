/*
 * Drives the club screen from the home screen and checks each change three ways: the texts on
 * screen, the "selectedClubId" preference, and the club table read back through
 * SwingDataDBUtility. The static helpers handle navigation, and MeasureTest reuses them. tapRow
 * opens whatever screen a row leads to. menu runs an item of an edit screen's club menu. back
 * asserts which screen is on top again. row and clubNames locate clubs by name, in list order and
 * in table order. Every test starts from Screens.home().
 */
package com.talbeza.android.scotto.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import host.AppHost;

/** The club screen selects a putter, edits, adds, copies, resets and deletes clubs, and sets gender and handedness. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /** After the step `shown`, the person is back on `to`: the screen over it closed (the host hands its result back and resumes `to`). */
    static Activity back(Activity shown, Activity to) {
        // Only the last screen the host lists counts as the one the person sees, so a still-open
        // screen above `to` fails here.
        List<Activity> screens = AppHost.screens();
        assertEquals(to, screens.get(screens.size() - 1));
        return to;
    }

    /** The position of the club row with this name. */
    static int row(Activity clubs, String name) {
        ListView list = clubs.findViewById(R.id.clubList);
        // The scan follows the adapter's order, so with duplicate names (two "Pin" rows after the
        // copy below) the first match wins.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((ClubItem) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        // An absent name fails the test with the name in the message rather than returning a
        // position.
        throw new AssertionError("no club " + name);
    }

    static void click(Activity screen, AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the screen finish whatever the button started (saving, toasts, closing)
        // before the caller asserts.
        Screens.idle(screen);
    }

    /** Taps the row at position of a list. */
    static Activity tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // getChildAt counts only laid-out rows from the first visible one, so the position is
        // shifted by getFirstVisiblePosition. A row scrolled off screen gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return Screens.idle(screen);
    }

    static List<String> clubNames(Activity screen) {
        List<String> names = new ArrayList<>();
        SwingDataDBUtility db = new SwingDataDBUtility(screen, false);
        // Ordering by _id gives the names in insertion order, which the list assertions below
        // depend on, independent of how the screen sorts them.
        Cursor c = db.queryTable(db.getClubTableName(), new String[]{"swingClubName"}, null, null, null, null, "_id");
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /** Opens the club menu and taps an item. */
    static Activity menu(Activity edit, int item) {
        Screens.tap(edit, R.id.button_title_right);
        // Item indexes as these tests use them: 0 resets, 1 copies, 2 deletes the club.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return Screens.idle(edit);
    }

    @Test
    public void selectsAClub() {
        Activity home = Screens.home();
        Activity clubs = Screens.tap(home, R.id.club_select_button);
        assertEquals("[Select club, Edit, Male, Right-handed, Putter, Pin, L-neck, Mallet]",
                AppHost.visibleTexts(clubs.getWindow().getDecorView()).subList(0, 8).toString());
        // The stored id and the button text below show that position 3 is the Mallet row with id
        // 3.
        tapRow(clubs, R.id.clubList, 3);
        assertEquals("3", Utility.loadPreference(home, "selectedClubId", ""));
        back(clubs, home);
        // The button reads the select_club string followed directly by the club name, with nothing
        // between them.
        assertEquals(home.getString(R.string.select_club) + "Mallet", ((TextView) home.findViewById(R.id.club_select_button)).getText().toString());
        // opened again, the chosen club's radio is filled
        clubs = Screens.tap(home, R.id.club_select_button);
        ListView list = clubs.findViewById(R.id.clubList);
        // row gives the adapter position, which is turned into a child index the same way as in
        // tapRow.
        assertTrue(((CheckedTextView) list.getChildAt(row(clubs, "Mallet") - list.getFirstVisiblePosition()).findViewById(R.id.device_text)).isChecked());
    }

    @Test
    public void editsAddsCopiesResetsAndDeletesClubs() {
        Activity clubs = Screens.tap(Screens.home(), R.id.club_select_button);
        // Tapping a row opens the club editor only in edit mode; outside it, a tap selects the
        // club.
        Screens.tap(clubs, R.id.button_title_right); // edit mode
        SwingDataDBUtility db = new SwingDataDBUtility(clubs, false);
        // Club 1's stored value before any edit, so the reset further down can be checked against
        // it.
        double length = db.getClubInfo("1").loft;

        Activity edit = tapRow(clubs, R.id.clubList, row(clubs, "Pin"));
        Screens.tap(edit, R.id.club_edit_club_name);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(name).getView()).setText("My pin");
        click(edit, name, AlertDialog.BUTTON_POSITIVE);
        edit.findViewById(R.id.club_edit_club_length).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 36.0 inches
        back(Screens.tap(edit, R.id.button_title_left), clubs); // save
        assertEquals("[My pin, L-neck, Mallet]", clubNames(clubs).toString());
        // The first length choice is stored in metres: 36.0 × 0.0254 = 0.9144.
        assertEquals(36.0 * 0.0254, db.getClubInfo("1").loft, 1e-6);

        Activity reset = menu(tapRow(clubs, R.id.clubList, row(clubs, "My pin")), 0);
        assertEquals(clubs.getString(R.string.club_edit_reset_message), ShadowToast.getTextOfLatestToast());
        back(Screens.tap(reset, R.id.button_title_left), clubs);
        assertEquals("[Pin, L-neck, Mallet]", clubNames(clubs).toString());
        // Resetting restores both the name and the stored value, not only the label.
        assertEquals(length, db.getClubInfo("1").loft, 1e-6);

        // Profile row 0 is "Add new club". Saving it without changes adds a club named Pin, the
        // fourth name below.
        back(Screens.tap(tapRow(clubs, R.id.profile_view, 0), R.id.button_title_left), clubs); // add new club
        // Copying returns to the club list by itself, with no save tap.
        back(menu(tapRow(clubs, R.id.clubList, row(clubs, "Mallet")), 1), clubs); // copy
        assertEquals("[Pin, L-neck, Mallet, Pin, Mallet]", clubNames(clubs).toString());

        ListView list = clubs.findViewById(R.id.clubList);
        // Records the id of the row that follows the first Pin, which the selection should move to
        // after the delete.
        int next = ((ClubItem) list.getItemAtPosition(row(clubs, "Pin") + 1)).getClubId();
        Activity delete = menu(tapRow(clubs, R.id.clubList, row(clubs, "Pin")), 2); // the selected club
        // Deleting waits for the positive button of a confirmation dialog.
        click(delete, ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(clubs.getString(R.string.club_edit_delete_message), ShadowToast.getTextOfLatestToast());
        back(delete, clubs);
        assertEquals("[L-neck, Mallet, Pin, Mallet]", clubNames(clubs).toString());
        assertEquals(String.valueOf(next), Utility.loadPreference(clubs, "selectedClubId", "")); // the selection moved on
    }

    @Test
    public void setsGenderAndHandedness() {
        Activity clubs = Screens.tap(Screens.home(), R.id.club_select_button);
        ListView profile = clubs.findViewById(R.id.profile_view);
        assertFalse(profile.getAdapter().isEnabled(0)); // only in edit mode
        Screens.tap(clubs, R.id.button_title_right);
        // Profile row 1 opens the editor holding the gender and handedness spinners. Item 1 of
        // each is Female and Left-handed, as the list shows afterwards.
        Activity edit = tapRow(clubs, R.id.profile_view, 1);
        edit.findViewById(R.id.gender_spinner).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.handedness_spinner).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Idling before reading the preferences lets the spinner choices be stored.
        Screens.idle(edit);
        assertFalse(Utility.isMale(edit));
        assertFalse(Utility.isRighty(edit));
        back(Screens.tap(edit, R.id.button_title_left), clubs);
        assertEquals("[Edit club, Add new club, Female, Left-handed]", AppHost.visibleTexts(clubs.getWindow().getDecorView()).subList(1, 5).toString());
        // The club table in use follows the gender, so a female profile reads its clubs from a
        // separate table.
        assertEquals("female_clubtb", new SwingDataDBUtility(clubs, false).getClubTableName());
    }
}
