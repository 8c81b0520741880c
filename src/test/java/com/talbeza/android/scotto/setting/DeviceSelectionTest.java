/*
 * Walks from the home screen's settings tab to the sensor list, renames the listed sensor and
 * selects it. sensorSelection is public so other tests can reach the same screen, and it returns
 * only once exactly one device is listed. rename drives the long-press dialog for the first row.
 * The test then checks the database, the list, the stored preference, the toast and that the
 * screen closes.
 */
package com.talbeza.android.scotto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.dialog.PairingTest;

import host.AppHost;
import sensor.StandInSensor;

/** The settings row "Select sensor" lists the paired sensors found, renames one on a long press, selects one on a tap. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSelectionTest {

    /** The "Select sensor" screen, opened from the home screen's settings tab, once it lists the paired sensor. */
    public static Activity sensorSelection(Activity home) {
        Activity settings = Screens.tap(home, R.id.lower_tab_right);
        ListView rows = settings.findViewById(R.id.setting_listview);
        // The loop does not stop at a match, so a duplicate title would be clicked twice.
        for (int i = 0; i < rows.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) rows.getItemAtPosition(i);
            if (home.getString(R.string.setting_sensor_select).equals(row.get("title"))) {
                // the row shows the selected sensor's name
                assertEquals(Utility.loadPreference(home, "selectedMyMoDefaultName", ""), row.get("subtitle"));
                // No row view is passed, so the click listener must work from the position alone.
                rows.performItemClick(null, i, 0);
            }
        }
        // Screens.idle returns the screen the click started.
        Activity selection = Screens.idle(settings);
        ListView devices = selection.findViewById(R.id.device_selection_list);
        // The device list fills after the screen opens, so the test waits for the single paired
        // sensor.
        Screens.until(() -> devices.getCount() == 1, 10);
        return selection;
    }

    static void rename(Activity selection, String name) {
        ListView devices = selection.findViewById(R.id.device_selection_list);
        // The long-click listener is called directly for row 0, which needs no row view.
        devices.getOnItemLongClickListener().onItemLongClick(devices, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_device_selection)).setText(name);
        // The positive button submits the name, and idle lets the resulting save, toast or list
        // refresh happen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(selection);
    }

    @Test
    public void selectsAndRenamesTheSensor() {
        StandInSensor sensor = Screens.sensor();
        // The sensor is set up before pairing, and its address is what the database and preference
        // checks below look up.
        Activity home = PairingTest.pairedHome();
        Activity selection = sensorSelection(home);
        ListView devices = selection.findViewById(R.id.device_selection_list);
        rename(selection, "");
        // An empty name is refused with the too-short toast.
        assertEquals(selection.getString(R.string.dialog_device_selection_edit_name_length_few), ShadowToast.getTextOfLatestToast());
        rename(selection, "My putter");
        assertEquals("My putter", new SwingDataDBUtility(home, false).getDeviceName(sensor.address));
        // The list shows only the new name.
        assertEquals("[My putter]", AppHost.visibleTexts(devices).toString());

        devices.performItemClick(devices.getChildAt(0), 0, 0);
        Screens.idle(selection);
        // Tapping the row stores the sensor's address as the selected one, then shows a toast
        // naming it and closes the screen.
        assertEquals(sensor.address, Utility.loadPreference(home, "selectedMyMo", ""));
        assertEquals(selection.getString(R.string.dialog_MSG_BTSetting, "My putter"), ShadowToast.getTextOfLatestToast());
        assertTrue(selection.isFinishing());
    }
}
