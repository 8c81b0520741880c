/*
 * Drives the result display and developer settings screens end to end under Robolectric and checks
 * what each choice changes elsewhere in the app. build edits the package record before any screen
 * opens, because the settings list decides its rows from it. choose and row are the two navigation
 * helpers that the hidden-function tests also use. resetStatics undoes the process-wide values
 * that these tests set.
 */
package com.talbeza.android.scotto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import com.talbeza.android.led.AttachDirection;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.sensor.core.SensorController;

/** The result display type and the developer screens (a debuggable build). */
@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {

    /** The app as built: its version name and whether it is debuggable. */
    static void build(String versionName, boolean debuggable) {
        // The shadow package manager hands back its own record, so these edits are what the app
        // later reads. Call this before SettingTest.settings() or the list will be built from the
        // old values.
        PackageInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = versionName;
        // The flag is only OR-ed in and never cleared here, so passing false keeps whatever flags
        // the record already has.
        if (debuggable) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    /** Picks an entry of a spinner through its choice dialog. */
    static void choose(Activity screen, int spinnerId, int position) {
        // Under Robolectric a spinner's click shows its entries as an AlertDialog, so the latest
        // dialog is the list to pick from.
        screen.findViewById(spinnerId).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(choice.getListView()).performItemClick(position);
        // Lets the selection listener's posted work finish before the caller asserts on its
        // effects.
        Screens.idle(screen);
    }

    /**
     * Opens the settings row whose title is the given string resource and returns the screen it
     * starts.
     */
    static Activity row(Activity settings, int titleId) {
        return SettingTest.open(settings, R.id.setting_listview, settings.getString(titleId));
    }

    /**
     * Both values are static and survive into the next test in the process. The data-format step
     * below sets the sensor mode to 1.
     */
    @After
    public void resetStatics() {
        // process-wide state that outlives a test
        MeasureResultChangeActivity.firstItemDefault = true;
        SensorController.setMode(0);
    }

    @Test
    public void resultDisplayTypeChangesTheResultScreen() {
        // The build is not debuggable, yet the result display row must be listed, while
        // SettingTest shows it absent for a plain build.
        build("1.0-maker-YG", false);
        Activity settings = SettingTest.settings();
        Activity types = row(settings, R.string.measure_result_selection);
        // Position 0 is checked when the screen opens, and choosing "Developer" finishes it at
        // once with no confirm step.
        assertEquals(0, ((ListView) types.findViewById(R.id.measure_result_selection_list)).getCheckedItemPosition());
        SettingTest.tapRow(types, R.id.measure_result_selection_list, "Developer");
        assertTrue(types.isFinishing());

        // a pro swing from the stored data: the developer summary instead of the pager
        Activity stored = Screens.tap(settings, R.id.lower_tab_center);
        Activity pros = SettingTest.open(stored, R.id.pro_swing_listview, stored.getString(R.string.stored_data_list_pro_swing_data));
        Activity swings = SettingTest.tapItem(pros, R.id.swing_data_listview, 0);
        Activity result = SettingTest.tapItem(swings, R.id.listView1, 0);
        // The head speed text is present and the pager is gone, so the developer layout replaced
        // the paged result.
        assertNotNull(result.findViewById(R.id.text_headspeed));
        assertNull(result.findViewById(R.id.viewpager));
    }

    @Test
    public void developerScreensDoWhatTheySay() {
        // This is a debuggable build, so the direction, DB watcher, sensitivity and data format
        // rows are all reachable.
        build("0.9", true);
        Activity settings = SettingTest.settings();

        Activity direction = row(settings, R.string.attach_direction_title);
        SettingTest.tapRow(direction, R.id.device_selection_list, AttachDirection.SIX_OCLOCK.toString());
        // The choice is read back from Measurement's static state, not from the screen.
        assertEquals(AttachDirection.SIX_OCLOCK, Measurement.getOrientation());

        // the DB watcher shows a table's rows: the user table holds the home screen's account
        Activity watcher = row(settings, R.string.db_watcher_title);
        choose(watcher, R.id.spinner_db_name, 2);
        ShadowWebView page = Shadows.shadowOf((WebView) watcher.findViewById(R.id.webview));
        // The table's HTML reaches the WebView later, so the test polls until the page carries the
        // userID header column.
        Screens.until(() -> page.getLastLoadDataWithBaseURL() != null
                && page.getLastLoadDataWithBaseURL().data.contains("<th>userID</th>"), 10);
        String uuid = new LoginAccount(watcher).getLoginUuid();
        // The user table's row holds the UUID that LoginAccount reports for the logged-in account.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<td>" + uuid + "</td>"));

        Activity sensitivity = row(settings, R.string.sensor_sensitivity_activity_title);
        ((ToggleButton) sensitivity.findViewById(R.id.toggle_turn_onoff)).performClick();
        choose(sensitivity, R.id.spinner_accel, 2);
        Activity again = row(settings, R.string.sensor_sensitivity_activity_title);
        // A fresh screen for the same row still shows the toggle on and accel choice 2, so both
        // were stored and not just displayed.
        assertTrue(((ToggleButton) again.findViewById(R.id.toggle_turn_onoff)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_accel)).getSelectedItemPosition());

        Activity format = row(settings, R.string.dataformat_selection);
        SettingTest.tapRow(format, R.id.dataformat_selection_list, "Raw data");
        assertTrue(format.isFinishing());
        // "Raw data" maps to sensor mode 1, and resetStatics puts it back to 0.
        assertEquals(1, SensorController.getMode());
        Activity list = Screens.tap(settings, R.id.lower_tab_right);
        assertTrue(SettingTest.rows(list, R.id.setting_listview).stream().anyMatch(r -> "Raw data".equals(r.get("subtitle"))));
    }
}
