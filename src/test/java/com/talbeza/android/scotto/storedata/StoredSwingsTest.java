package com.talbeza.android.scotto.storedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.entrance.AccountTest;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.sensor.core.DateFormatUtil;

import host.AppHost;
import sensor.StandInSensor;

/** The stored swings: the lists, one swing's result views, and what a person changes there. */
@RunWith(RobolectricTestRunner.class)
public class StoredSwingsTest {

    /**
     * Reads a TextView's text by id from the activity's whole window, through the View overload
     * that is also used on single list rows.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The cast is unchecked: an id that belongs to another kind of view throws ClassCastException,
     * and an id absent from the tree throws NullPointerException.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * StoreDataListActivity, a pro's list and CompareDataSelectActivity all hold their swings
     * under listView1, so the tests use this one helper for each of them.
     */
    static ListView list(Activity screen) {
        return screen.findViewById(R.id.listView1);
    }

    /** Taps the row of a list. */
    static Activity tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The row view is built fresh by the adapter rather than taken from the list's children,
        // so rows not laid out yet can be tapped too; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click usually starts another activity, so callers must go on with the returned
        // activity, not the one they passed in.
        return Screens.idle(screen);
    }

    /** A column of a stored swing. */
    static String column(boolean sample, int id, String name) {
        // sample selects the sample swings' database: the tests pass true for swings reached
        // through samples() and false for pro and measured swings.
        SwingDataDBUtility db = new SwingDataDBUtility(RuntimeEnvironment.getApplication(), sample);
        // Looks up a single column of swingtb by _id, passing the id as a selection argument.
        Cursor cursor = db.queryTable("swingtb", new String[]{name}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // When no row matches, as after a delete, the result is null; the deletion test relies on
        // this for fileName.
        String value = cursor.moveToNext() ? cursor.getString(0) : null;
        db.closeCursor(cursor);
        return value;
    }

    static int selectedSwing(Activity screen) {
        // The result screens keep the open swing's row id as a string preference; -1 comes back
        // when none is stored, and a non-numeric value throws NumberFormatException.
        return Integer.parseInt(Utility.loadPreference(screen, "selectedSwingData", "-1"));
    }

    /** From the start, without an account (logged out in the settings): the sample swings' list. */
    static Activity samples() {
        // On the home screen, lower_tab_right opens the settings list.
        Activity settings = Screens.tap(Screens.home(), R.id.lower_tab_right);
        ListView rows = settings.findViewById(R.id.setting_listview);
        // Finds the logout row by the title in each adapter map and clicks it; the loop does not
        // stop at the first match.
        for (int i = 0; i < rows.getCount(); i++) {
            if (settings.getString(R.string.setting_logout).equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("title"))) {
                rows.performItemClick(null, i, i);
            }
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the confirm dialog's positive button logs out, and the screen that follows must
        // be WelcomeActivity, whose right tab leads to the sample list.
        Activity welcome = Screens.idle(settings);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        return Screens.tap(welcome, R.id.lower_tab_right);
    }

    /** From the start: the swings tab, its pro row, and the pro's list. */
    static Activity proSwings(int pro) {
        // The centre tab opens the swings tab, row 0 of pro_swing_listview is the pro row, and pro
        // then picks a player in swing_data_listview: the tests assert Pro A at 0 and Pro B at 1.
        Activity list = Screens.tap(Screens.home(), R.id.lower_tab_center);
        return tapRow(tapRow(list, R.id.pro_swing_listview, 0), R.id.swing_data_listview, pro);
    }

    /** From the start: pairs the stand-in sensor on the home screen and returns the home screen. */
    static Activity pairedHome(StandInSensor sensor) {
        // Two positive buttons from home, then the first row of the device list, start the
        // pairing; the one-element array lets the polling lambda replace the current screen.
        Activity[] pairing = {tapRow(Screens.tap(Screens.tap(Screens.home(), R.id.button_positive), R.id.button_positive), R.id.list, 0)};
        // Polls, with 30 as Screens.until's limit, until the selectedMyMo preference is non-empty,
        // idling each round so the pairing screens can move on.
        Screens.until(() -> Utility.loadPreference(pairing[0] = Screens.idle(pairing[0]), "selectedMyMo", "").length() > 0, 30);
        return Screens.tap(pairing[0], R.id.button_positive);
    }

    /** Presses the sensor's button, holds still until the screen says the address is found, and putts; returns the result screen. */
    static Activity putt(Activity screen, StandInSensor sensor) {
        // An array again, so the lambdas below can store each newer screen they reach.
        Activity[] now = {screen};
        sensor.pressButton();
        String go = screen.getString(R.string.measure_start_message);
        // Waits for progressMessage to show measure_start_message; the null check comes first
        // because the screen reached may have no such view.
        Screens.until(() -> (now[0] = Screens.idle(now[0])).findViewById(R.id.progressMessage) != null
                && go.equals(text(now[0], R.id.progressMessage)), 30);
        // The putt is sent only after that message; the wait ends once ClubHeadActivity, the
        // result screen, is on top.
        sensor.putt();
        Screens.until(() -> (now[0] = Screens.idle(now[0])) instanceof ClubHeadActivity, 30);
        return now[0];
    }

    /** From the start: measures putts with the stand-in sensor; returns the list of the swings. */
    static Activity measured(int putts) {
        StandInSensor sensor = Screens.sensor();
        Activity home = pairedHome(sensor);
        // measure_start on the paired home begins a measurement, and the wait for
        // push_device_button comes before the first putt presses the sensor's button.
        Activity[] screen = {Screens.tap(home, R.id.measure_start)};
        String press = screen[0].getString(R.string.push_device_button);
        Screens.until(() -> press.equals(text(screen[0] = Screens.idle(screen[0]), R.id.progressMessage)), 20);
        for (int i = 0; i < putts; i++) {
            // Each putt starts from the result screen the previous one reached.
            screen[0] = putt(screen[0], sensor);
        }
        // The centre tab then opens the stored list with the new swings.
        return Screens.tap(screen[0], R.id.lower_tab_center);
    }

    /** Draws the screen, as the phone does when it shows it. */
    static Activity draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Drawing the window into a throwaway bitmap of its own size runs the views' drawing code
        // before assertions read them; the window must already be laid out, as createBitmap throws
        // on a zero width or height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return Screens.idle(screen);
    }

    @Test
    public void theSampleSwingsOpenWithoutAnAccount() {
        Activity list = samples();
        assertEquals(StoreDataListActivity.class, list.getClass());
        // Logged out, the login row id is -1 and lower_tab_2 is still visible.
        assertEquals(-1, new LoginAccount(list).getLoginRowId());
        assertEquals(View.VISIBLE, list.findViewById(R.id.lower_tab_2).getVisibility());
        // the two sample swings, newest first, without date headers
        assertEquals(2, list(list).getCount());
        // Both sample speeds must appear among the window's visible texts; their order is not
        // checked here.
        assertTrue(AppHost.visibleTexts(list.getWindow().getDecorView()).containsAll(List.of("0.62m/s", "0.77m/s")));
        // Row 1 is the older sample, whose stored swingSpeed is 0.77; the result screen names its
        // player Sample.
        Activity result = tapRow(list, R.id.listView1, 1);
        assertEquals(ClubHeadActivity.class, result.getClass());
        assertEquals("0.77", column(true, selectedSwing(result), "swingSpeed"));
        assertEquals("Sample", text(result, R.id.my_user_name));
    }

    @Test
    public void theProSwingsListTheirPlayersAndOpen() {
        // Stops one level above proSwings so the player names themselves can be checked.
        Activity pros = tapRow(Screens.tap(Screens.home(), R.id.lower_tab_center), R.id.pro_swing_listview, 0);
        assertEquals(SwingDataListActivity.class, pros.getClass());
        ListView names = pros.findViewById(R.id.swing_data_listview);
        assertEquals(List.of("Pro A", "Pro B"), List.of(names.getItemAtPosition(0), names.getItemAtPosition(1)));
        Activity list = tapRow(pros, R.id.swing_data_listview, 0);
        assertEquals("Pro A", text(list, R.id.titlebar_title));
        // Pro A has two swings; row 0 is swing pre0002 in the user database, and row 1, opened by
        // the next test, is pre0001.
        assertEquals(2, list(list).getCount());
        Activity result = tapRow(list, R.id.listView1, 0);
        assertEquals(ClubHeadActivity.class, result.getClass());
        assertEquals("pre0002", column(false, selectedSwing(result), "swingId"));
        assertEquals("Pro A", text(result, R.id.my_user_name));
    }

    @Test
    public void aSwingOpensWithItsSummaryAndEnlarged() {
        Activity list = proSwings(0);
        Activity result = tapRow(list, R.id.listView1, 1);
        int id = selectedSwing(result);
        assertEquals("pre0001", column(false, id, "swingId"));
        // Once opened, the row holds isNew 0 and cloudState 1.
        assertEquals("0", column(false, id, "isNew"));
        assertEquals("1", column(false, id, "cloudState"));
        // the summary's first page shows the swing's numbers
        result = Screens.tap(result, R.id.mode_selector_left);
        // mode_selector_left shows the summary layout.
        assertEquals(View.VISIBLE, result.findViewById(R.id.summary_layout).getVisibility());
        assertEquals("0.97m/s", text(result, R.id.swing_speed));
        assertEquals("1.2m", text(result, R.id.distance));
        assertEquals("8.0ft", text(result, R.id.stimp));
        assertEquals("0.51s", text(result, R.id.text_tempo1));
        assertEquals("0.29s", text(result, R.id.text_tempo2));
        assertTrue(text(result, R.id.height_ground).endsWith("in")); // outside Japan the height is in inches
        // Prev/Next: the whole screen, its title too, follows the next swing
        String title = text(result, R.id.titlebar_title);
        // Taps button_title_right and then the centre-left mode; the title must no longer match
        // the first swing's.
        result = Screens.tap(Screens.tap(result, R.id.button_title_right), R.id.mode_selector_center_left);
        assertNotEquals(title, text(result, R.id.titlebar_title));
        result = Screens.tap(result, R.id.mode_selector_center_right);
        // enlarged: the landscape view of the same swing, with its playing time
        result.findViewById(R.id.enlargement_button).performClick();
        // The enlargement button asks for landscape, but Robolectric does not rotate on its own,
        // so the qualifier is set before idling; the landscape activity must keep the same
        // selectedSwing.
        RuntimeEnvironment.setQualifiers("+land");
        Activity enlarged = Screens.idle(result);
        assertEquals(ClubHeadHorizontalActivity.class, enlarged.getClass());
        assertEquals(id, selectedSwing(enlarged));
        assertEquals("Pro A", text(enlarged, R.id.my_user_name));
        // 1.22s is the playing time shown under the landscape view.
        assertEquals("1.22s", text(enlarged, R.id.time_lower_text));
    }

    @Test
    public void thePutterShaftViewShowsTheSameSwing() {
        Activity result = Screens.tap(tapRow(proSwings(1), R.id.listView1, 0), R.id.mode_selector_left);
        int id = selectedSwing(result);
        // the summary flicked to its second page stays there on the next view
        ((ViewPager) result.findViewById(R.id.viewpager)).setCurrentItem(1);
        // From Pro B's summary, the centre-right mode opens PutterShaftActivity, which keeps the
        // selected swing and the summary's page 1.
        Activity shaft = Screens.tap(result, R.id.mode_selector_center_right);
        assertEquals(PutterShaftActivity.class, shaft.getClass());
        assertEquals(id, selectedSwing(shaft));
        assertEquals(1, ((ViewPager) shaft.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("0.70m/s", text(shaft, R.id.swing_speed));
        assertEquals("Pro B", text(shaft, R.id.my_user_name));
    }

    @Test
    public void theSpeedGraphShowsTheSwingAtImpact() {
        Activity result = tapRow(proSwings(1), R.id.listView1, 0);
        // draw runs the graph's drawing before the header cells are read.
        Activity graph = draw(Screens.tap(result, R.id.mode_selector_right));
        assertEquals(SpeedGraphActivity.class, graph.getClass());
        // the header cells follow the graph's cursor, which starts at the impact
        assertEquals("0.70", text(graph, R.id.my_swingspeed));
        assertEquals("70.0°", text(graph, R.id.my_lieangle));
        assertEquals("3.0°", text(graph, R.id.my_loftangle));
    }

    @Test
    public void theStarMarksAFavourite() {
        Activity list = samples();
        // The StoreDataItem at position 1 gives the swing's row id, and getChildAt(1) must be its
        // view; the sample list has no date header to shift the two apart.
        int id = ((StoreDataItem) list(list).getItemAtPosition(1)).getId();
        View star = list(list).getChildAt(1).findViewById(R.id.storedDataItem_star_layout);
        // A single ACTION_DOWN at (1, 1) toggles the star; no ACTION_UP is sent.
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("1", column(true, id, "isFavorite"));
        assertEquals("1", column(true, id, "cloudState"));
        // the favourites show only it
        list = Screens.tap(list, R.id.store_data_mode_selector_center);
        // The centre mode selector lists only favourites, so the starred swing is the one row.
        assertEquals(1, list(list).getCount());
        assertEquals(id, ((StoreDataItem) list(list).getItemAtPosition(0)).getId());
        // its summary shows the star, and a tap there takes it off again
        Activity result = Screens.tap(tapRow(list, R.id.listView1, 0), R.id.mode_selector_left);
        assertTrue(result.findViewById(R.id.summary_favorite).isSelected());
        // Tapping summary_favorite clears isFavorite in the database and deselects the view, with
        // no new screen opened.
        Screens.tap(result, R.id.summary_favorite);
        assertEquals("0", column(true, id, "isFavorite"));
        assertTrue(!result.findViewById(R.id.summary_favorite).isSelected());
        // Ends on the list's left mode selector.
        Screens.tap(list, R.id.store_data_mode_selector_left);
    }

    @Test
    public void theMemoKeepsAtMost140Characters() {
        // Sample row 0's summary; page 2 of the summary pager holds the memo.
        Activity result = Screens.tap(tapRow(samples(), R.id.listView1, 0), R.id.mode_selector_left);
        int id = selectedSwing(result);
        ((ViewPager) result.findViewById(R.id.viewpager)).setCurrentItem(2);
        Activity memo = Screens.tap(result, R.id.summary_comment);
        assertEquals(CommentActivity.class, memo.getClass());
        TextView field = memo.findViewById(R.id.comment_edit);
        // "Steady stroke. " is 15 characters, so ten copies make 150; the field keeps 140, and the
        // counter then reads 0.
        field.setText("Steady stroke. ".repeat(10));
        assertEquals(140, field.getText().length());
        assertEquals("0", text(memo, R.id.text_counter));
        // The right title button saves the memo and finishes the memo screen.
        result = Screens.tap(memo, R.id.button_title_right);
        assertTrue(memo.isFinishing());
        // 140 characters are nine whole copies (135) followed by "Stead".
        String kept = "Steady stroke. ".repeat(10).substring(0, 140);
        assertEquals(kept, column(true, id, "memo"));
        // The saved memo sets cloudState to 1 in the sample database, and the summary shows the
        // kept text.
        assertEquals("1", column(true, id, "cloudState"));
        assertEquals(kept, text(result, R.id.summary_comment));
    }

    @Test
    public void aFilterNarrowsTheList() {
        // The list's right mode is the one with the filter button.
        Activity list = Screens.tap(samples(), R.id.store_data_mode_selector_right);
        Activity filter = Screens.tap(list, R.id.button_edit_filter);
        assertEquals(StoreDataFilteringActivity.class, filter.getClass());
        // Opens the swing-speed range dialog; a start of 0.70 above an end of 0.60 is refused with
        // numpicker_error_text, and the dialog stays open.
        Screens.tap(filter, R.id.filter_layout_swingspeed);
        AlertDialog speed = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) speed.findViewById(R.id.editTextStart)).setText("0.70");
        ((TextView) speed.findViewById(R.id.editTextEnd)).setText("0.60");
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(filter.getString(R.string.numpicker_error_text), ShadowToast.getTextOfLatestToast());
        assertTrue(speed.isShowing());
        ((TextView) speed.findViewById(R.id.editTextEnd)).setText("1.00");
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(!speed.isShowing());
        // Leaving through the left title button keeps one sample, the 0.77 swing; the other
        // sample's listed speed is 0.62.
        list = Screens.tap(filter, R.id.button_title_left);
        assertTrue(filter.isFinishing());
        assertEquals(1, list(list).getAdapter().getCount());
        assertEquals("0.77", column(true, ((StoreDataItem) list(list).getItemAtPosition(0)).getId(), "swingSpeed"));
        Screens.tap(list, R.id.store_data_mode_selector_left);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a common phone's screen, with room for the compare graph
    public void compareShowsASecondSwing() {
        // with an account, a pro's swing: Compare, the pro row, a pro, a swing
        Activity result = tapRow(proSwings(1), R.id.listView1, 0);
        // While a pro's swing is open, button_footer_center leads to the swings tab; Pro A's first
        // swing becomes the compare swing.
        Activity pro = tapRow(tapRow(Screens.tap(result, R.id.button_footer_center), R.id.pro_swing_listview, 0), R.id.swing_data_listview, 0);
        int other = ((StoreDataItem) list(pro).getItemAtPosition(0)).getId();
        result = tapRow(pro, R.id.listView1, 0);
        // The compare swing's id is stored in selectedCompareData, and its player appears in
        // compare_user_name.
        assertEquals(other, Integer.parseInt(Utility.loadPreference(result, "selectedCompareData", "-1")));
        assertEquals(View.VISIBLE, result.findViewById(R.id.compare_user_name).getVisibility());
        assertEquals("Pro A", text(result, R.id.compare_user_name));

        // logged out, a sample swing
        Activity welcome = AccountTest.yes(AccountTest.row(Screens.tap(result, R.id.lower_tab_right), R.string.setting_logout));
        // After logging out, sample row 0 is the main swing, and the same footer button now opens
        // CompareDataSelectActivity.
        result = tapRow(Screens.tap(welcome, R.id.lower_tab_right), R.id.listView1, 0);
        int id = selectedSwing(result);
        Activity select = Screens.tap(result, R.id.button_footer_center);
        assertEquals(CompareDataSelectActivity.class, select.getClass());
        other = ((StoreDataItem) list(select).getItemAtPosition(1)).getId();
        // Row 1 becomes the compare swing; the selection screen finishes, and selectedSwing stays
        // on the main swing.
        result = tapRow(select, R.id.listView1, 1);
        assertTrue(select.isFinishing());
        assertEquals(other, Integer.parseInt(Utility.loadPreference(result, "selectedCompareData", "-1")));
        assertEquals(id, selectedSwing(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.compare_user_name).getVisibility());
        assertEquals("Sample", text(result, R.id.compare_user_name));
        // the graph of both: three scroll widths of curves, and both head speeds at the impact
        result = draw(Screens.tap(result, R.id.mode_selector_right));
        // The curves must have a height, which the configured screen size gives them, and a width
        // of exactly three scroll-view widths.
        View curves = result.findViewById(R.id.graphview);
        assertTrue(curves.getHeight() > 0);
        assertEquals(3 * result.findViewById(R.id.scrollview_graph_head).getWidth(), curves.getWidth());
        // Each header speed must equal its swing's stored swingSpeed text exactly.
        assertEquals(column(true, id, "swingSpeed"), text(result, R.id.my_swingspeed));
        assertEquals(column(true, other, "swingSpeed"), text(result, R.id.compare_swingspeed));
        // With a delta of 0, the two text sizes must be exactly equal.
        assertEquals(((TextView) result.findViewById(R.id.compare_swingspeed_unit)).getTextSize(),
                ((TextView) result.findViewById(R.id.compare_swingspeed)).getTextSize(), 0); // as large as its unit
        // finishing the comparison leaves one swing
        result = Screens.tap(result, R.id.button_title_left_finish);
        // After the title's finish button, compare_user_name is GONE and selectedCompareData is
        // back to -1.
        assertEquals(View.GONE, result.findViewById(R.id.compare_user_name).getVisibility());
        assertEquals("-1", Utility.loadPreference(result, "selectedCompareData", ""));
    }

    @Test
    public void theViewTypeSwitchesAndStaysAfterAReset() {
        Activity result = tapRow(proSwings(1), R.id.listView1, 0);
        // button_footer_left opens the view-type dialog, whose items are named from
        // array_switch_viewtype_names; item 0 is checked at first.
        Screens.tap(result, R.id.button_footer_left);
        AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String[] names = result.getResources().getStringArray(R.array.array_switch_viewtype_names);
        assertEquals(names[1], ((Map<?, ?>) types.getListView().getItemAtPosition(1)).get("name"));
        assertEquals(0, types.getListView().getCheckedItemPosition());
        // Choosing item 1 writes storeDataActivityId, which is compared here as a literal string.
        Shadows.shadowOf(types).clickOnItem(1);
        assertEquals("131083", Utility.loadPreference(result, "storeDataActivityId", ""));
        // the view is reset and keeps its type
        Screens.tap(result, R.id.button_footer_right);
        Screens.tap(result, R.id.button_footer_left);
        types = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, types.getListView().getCheckedItemPosition());
        // Choosing item 0 writes the other value back.
        Shadows.shadowOf(types).clickOnItem(0);
        assertEquals("131074", Utility.loadPreference(result, "storeDataActivityId", ""));
    }

    @Test
    public void theMeasuredSwingsAreListedNewestFirstUnderTheirDateAndDeleted() {
        // Two putts measured today give three adapter entries: the date header at 0 and the two
        // swings under it.
        Activity list = measured(2);
        assertEquals(StoreDataListActivity.class, list.getClass());
        ListView rows = list(list);
        assertEquals(3, rows.getAdapter().getCount());
        // The header is today's date formatted locally as yyyy/MM/dd (EEE).
        assertEquals(DateFormatUtil.formatLocal("yyyy/MM/dd (EEE)", new Date()), text(rows.getChildAt(0), R.id.storeDataSeparator));
        int newest = ((StoreDataItem) rows.getItemAtPosition(1)).getId();
        int older = ((StoreDataItem) rows.getItemAtPosition(2)).getId();
        // The newer swing, listed first under the header, must have the larger row id.
        assertTrue(newest > older);
        // The row shows the stored swingSpeed followed by m/s.
        assertEquals(column(false, newest, "swingSpeed") + "m/s", text(rows.getChildAt(1), R.id.speedText));
        // edit mode: deleting a row takes its swing and file; the last one takes the date header too
        File gsg = new File(column(false, newest, "fileName"));
        assertTrue(gsg.exists());
        // The right title button enters edit mode, where each row has its delete button.
        list = Screens.tap(list, R.id.button_title_right);
        // Deleting row 1 leaves the header and the older swing, removes the file, and deletes the
        // database row, so column returns null.
        rows.getChildAt(1).findViewById(R.id.storedDataItem_btn_delete).performClick();
        Screens.idle(list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(older, ((StoreDataItem) rows.getItemAtPosition(1)).getId());
        assertTrue(!gsg.exists());
        assertEquals(null, column(false, newest, "fileName"));
        // Deleting the last swing takes the header with it, leaving no entries and showing the
        // empty message.
        rows.getChildAt(1).findViewById(R.id.storedDataItem_btn_delete).performClick();
        Screens.idle(list);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_message).getVisibility());
        assertEquals(list.getString(R.string.stored_data_list_is_empty), text(list, R.id.empty_message));
    }
}
