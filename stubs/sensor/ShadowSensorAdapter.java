/*
 * Discovery here sends the started broadcast, one found broadcast per discoverable sensor and the
 * finished broadcast before returning, unlike Android, whose broadcasts come asynchronously; its
 * found intents also lack EXTRA_CLASS, which Android always includes.
 */
package sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** Part of the sensor stand-in: discovery on Robolectric's BluetoothAdapter finds the installed sensors. */
@Implements(BluetoothAdapter.class)
public class ShadowSensorAdapter extends ShadowBluetoothAdapter {

    @Implementation
    protected boolean startDiscovery() {
        super.startDiscovery();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (StandInSensor sensor : StandInSensor.DEVICES.values()) {
            if (sensor.discoverable) {
                Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(sensor.address));
                found.putExtra(BluetoothDevice.EXTRA_NAME, sensor.name);
                RuntimeEnvironment.getApplication().sendBroadcast(found);
            }
        }
        super.cancelDiscovery();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }
}
