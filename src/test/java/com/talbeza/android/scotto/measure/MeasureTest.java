package com.talbeza.android.scotto.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.LoadResult;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.dialog.PairingTest;
import com.talbeza.android.scotto.setting.DeviceSelectionTest;
import com.talbeza.android.scotto.storedata.ClubHeadActivity;

import host.AppHost;
import sensor.StandInSensor;

/** Start, the sensor's button and a putt give an analysed, saved swing and its result screen, for a left-handed player too; the start checks and sensor errors show their messages. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    /** The measuring message that the screen shows (empty while none is). */
    static String message(Activity prepare) {
        TextView message = prepare.findViewById(R.id.progressMessage);
        // A message that is present but hidden counts as none, so waitFor matches only what the
        // person can actually see.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    static void waitFor(Activity prepare, int text) {
        // Polls until the visible message equals the given string resource, within the bound of 60
        // passed to Screens.until.
        Screens.until(() -> message(prepare).equals(prepare.getString(text)), 60);
    }

    @Test
    public void measuresAPuttAndTheSensorButtonStartsTheNext() {
        StandInSensor sensor = Screens.sensor();
        // sound guidance: Voice, chosen in the settings; its clips play as the putt is measured
        Activity settings = Screens.tap(PairingTest.pairedHome(), R.id.lower_tab_right);
        ListView rows = settings.findViewById(R.id.setting_listview);
        int beep = 0;
        // Finds the beep row by its "title" entry rather than a fixed position, so reordering the
        // settings does not break the test.
        while (!settings.getString(R.string.setting_beep).equals(((Map<?, ?>) rows.getItemAtPosition(beep)).get("title"))) {
            beep++;
        }
        // Scrolling the row into view first gives tapRow a laid-out child to click.
        rows.setSelection(beep);
        ClubTest.tapRow(Screens.idle(settings), R.id.setting_listview, beep);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(2);
        // The left tab goes back to the home screen, whose start button opens the prepare screen.
        Activity prepare = Screens.tap(Screens.tap(settings, R.id.lower_tab_left), R.id.measure_start);
        waitFor(prepare, R.string.push_device_button);
        sensor.pressButton();
        waitFor(prepare, R.string.measure_start_message); // the sensor has held still at the address
        sensor.putt();
        // The one-element array lets the polling lambda replace the current screen, since captured
        // locals must be effectively final.
        Activity[] screen = {prepare};
        // Each poll idles the current screen and takes the screen the idle returns, following the
        // chain until the result screen is on top.
        Screens.until(() -> (screen[0] = Screens.idle(screen[0])) instanceof ClubHeadActivity, 30);

        SwingDataDBUtility db = new SwingDataDBUtility(prepare, false);
        // The saved swing is found through the id that measuring stores in the "selectedSwingData"
        // preference.
        Cursor row = db.queryTable("swingtb", null, "_id = ?", new String[]{Utility.loadPreference(prepare, "selectedSwingData", "")}, null, null, null);
        assertTrue(row.moveToFirst());
        double speed = row.getDouble(row.getColumnIndex("swingSpeed"));
        // Tempo is stored as "backswing/downswing" seconds in a single string.
        String[] tempo = row.getString(row.getColumnIndex("tempo")).split("/");
        assertEquals(0.5, Double.parseDouble(tempo[0]), 0.05); // the stand-in's backswing: 0.5 s
        assertEquals(0.3, Double.parseDouble(tempo[1]), 0.05); // and downswing: 0.3 s
        // The stimp in force when measuring is copied into the swing row exactly.
        assertEquals(new ManagementDatabase(prepare).getStimp(), row.getDouble(row.getColumnIndex("stimpOfGreen")), 0);
        assertEquals("Pin", row.getString(row.getColumnIndex("swingClubName")));
        assertEquals(1, row.getInt(row.getColumnIndex("isNew")));
        assertEquals(0, row.getInt(row.getColumnIndex("cloudState")));
        SwingMotionStore file = new SwingMotionStore();
        // The swing's samples live in a separate file named by the row.
        assertEquals(LoadResult.LOAD_FILE_SUCCESS, file.load(row.getString(row.getColumnIndex("fileName"))));
        row.close();
        SwingRecord[] records = file.getRecords(0, file.getRecordCount());
        // The stored speed is the magX of the sample at the impact index, within 0.01.
        assertEquals(records[Utility.findImpactIndex(records)].magX, speed, 0.01); // the head speed at impact, from the samples
        // The result screen shows the speed through Utility.formatValue followed by "m/s".
        assertTrue(AppHost.visibleTexts(screen[0].getWindow().getDecorView()).contains(Utility.formatValue(speed) + "m/s"));

        sensor.pressButton(); // the next measurement, from the result screen
        Screens.until(() -> (screen[0] = Screens.idle(screen[0])) instanceof MeasurePrepareActivity, 10);
        Screens.until(sensor::isStreaming, 10); // straight to the address: no button press asked for
    }

    @Test
    public void startAsksForASensorAndAShakySensorShowsTheNoiseMessage() {
        StandInSensor sensor = Screens.sensor();
        // Bonding the device in the phone does not choose it in the app, so starting still asks
        // for a sensor.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sensor.address).createBond(); // paired in the phone's settings
        Activity home = Screens.home();
        Activity error = Screens.tap(home, R.id.measure_start);
        assertTrue(AppHost.visibleTexts(error.getWindow().getDecorView()).contains(home.getString(R.string.dialog_message_device_not_select)));

        ListView devices = DeviceSelectionTest.sensorSelection(home).findViewById(R.id.device_selection_list);
        // Choosing the first listed sensor makes it the app's sensor for the next start.
        devices.performItemClick(devices.getChildAt(0), 0, 0);

        sensor.shaky = true;
        Activity prepare = Screens.tap(home, R.id.measure_start);
        waitFor(prepare, R.string.push_device_button);
        sensor.pressButton();
        waitFor(prepare, R.string.e_sensor_has_noise); // after 100 windows of 50 samples (10 s) that never hold still
    }

    @Test
    public void measuresALeftHandedPuttThatFollowsTheStroke() {
        StandInSensor sensor = Screens.sensor();
        Activity home = PairingTest.pairedHome();
        // Set Left-handed through the profile editor, then leave edit mode and pick Pin, which
        // returns to the home screen.
        Activity clubs = Screens.tap(home, R.id.club_select_button); // edit, Left-handed
        Screens.tap(clubs, R.id.button_title_right);
        Activity edit = ClubTest.tapRow(clubs, R.id.profile_view, 1);
        edit.findViewById(R.id.handedness_spinner).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClubTest.back(Screens.tap(edit, R.id.button_title_left), clubs);
        Screens.tap(clubs, R.id.button_title_left_finish);
        ClubTest.back(ClubTest.tapRow(clubs, R.id.clubList, ClubTest.row(clubs, "Pin")), home);

        Activity prepare = Screens.tap(home, R.id.measure_start);
        waitFor(prepare, R.string.push_device_button);
        sensor.pressButton();
        waitFor(prepare, R.string.measure_start_message);
        sensor.putt(0.7, 0.35, 1, 3, true); // the face turns 3 degrees on the way down
        Activity[] screen = {prepare};
        Screens.until(() -> (screen[0] = Screens.idle(screen[0])) instanceof ClubHeadActivity, 30);

        Cursor row = new SwingDataDBUtility(prepare, false).queryTable("swingtb", null, "_id = ?", new String[]{Utility.loadPreference(prepare, "selectedSwingData", "")}, null, null, null);
        assertTrue(row.moveToFirst());
        String[] tempo = row.getString(row.getColumnIndex("tempo")).split("/");
        assertEquals(0.7, Double.parseDouble(tempo[0]), 0.05);
        assertEquals(0.35, Double.parseDouble(tempo[1]), 0.05);
        // The 3-degree turn from the putt call comes back as the stored face angle, within 0.2.
        assertEquals(3, row.getDouble(row.getColumnIndex("faceAngle")), 0.2);
        // The left-handed choice is saved with the swing as 1.
        assertEquals(1, row.getInt(row.getColumnIndex("handedness")));
        row.close();
    }
}
