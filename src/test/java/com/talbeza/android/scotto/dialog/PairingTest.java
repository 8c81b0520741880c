package com.talbeza.android.scotto.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import host.AppHost;
import sensor.StandInSensor;

/** The home screen opens the pairing steps while no sensor is bonded; they bond and select the sensor. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /** Taps Next through the pairing steps (Screens.home() gives them while no sensor is bonded), to the list of sensors found. */
    public static Activity sensorList(Activity steps) {
        return Screens.tap(Screens.tap(steps, R.id.button_positive), R.id.button_positive);
    }

    /** Taps the first sensor of the list and waits for the last step, "paired". */
    public static Activity pick(Activity list) {
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        String paired = list.getResources().getStringArray(R.array.array_pairing_messages)[5];
        Activity[] screen = {list};
        Screens.until(() -> ((TextView) (screen[0] = Screens.idle(screen[0])).findViewById(R.id.message)).getText().equals(paired), 30);
        return screen[0];
    }

    /** The home screen after pairing the stand-in sensor there. */
    public static Activity pairedHome() {
        return Screens.tap(pick(sensorList(Screens.home())), R.id.button_positive);
    }

    @Test
    public void pairsTheSensorFromTheHomeScreen() {
        StandInSensor sensor = Screens.sensor();
        Activity list = sensorList(Screens.home());
        Activity home = AppHost.screens().get(0);
        assertEquals("[Fullmiere-0001]", AppHost.visibleTexts(list.findViewById(R.id.list)).toString());

        Activity paired = pick(list);
        assertTrue(sensor.isBonded());
        // another bonded device, whose name is not known yet, is passed over
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:01"));
        bonded.addAll(bluetooth.getBondedDevices());
        ((ShadowBluetoothAdapter) Shadow.extract(bluetooth)).setBondedDevices(bonded);
        assertEquals(sensor.address, Utility.loadPreference(home, "selectedMyMo", ""));
        assertEquals(sensor.name, Utility.loadPreference(home, "selectedMyMoDefaultName", ""));
        assertEquals(sensor.name, new SwingDataDBUtility(home, false).getDeviceName(sensor.address));
        assertEquals(home, Screens.tap(paired, R.id.button_positive));
        assertTrue(paired.isFinishing());
    }
}
