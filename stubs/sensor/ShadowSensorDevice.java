/*
 * Devices at a StandInSensor's address answer from that sensor's state, and other addresses fall
 * through to Robolectric's shadow.
 */
package sensor;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Part of the sensor stand-in: Robolectric's BluetoothDevice, answering for a StandInSensor's address. */
@Implements(BluetoothDevice.class)
public class ShadowSensorDevice extends ShadowBluetoothDevice {
    @RealObject BluetoothDevice device;

    @Implementation
    protected String getName() {
        StandInSensor sensor = StandInSensor.at(device.getAddress());
        return sensor != null ? sensor.name : super.getName();
    }

    /** A device that discovery finds has a class: the sensor's is "uncategorized". */
    @Implementation
    public BluetoothClass getBluetoothClass() {
        if (StandInSensor.at(device.getAddress()) == null) {
            return super.getBluetoothClass();
        }
        return ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x1F00));
    }

    @Implementation
    protected int getBondState() {
        StandInSensor sensor = StandInSensor.at(device.getAddress());
        if (sensor == null) {
            return super.getBondState();
        }
        return sensor.bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
    }

    /**
     * Android's createBond bonds asynchronously and reports BOND_BONDING first; here the bond is
     * made before returning, with one broadcast from BOND_NONE straight to BOND_BONDED.
     */
    @Implementation
    protected boolean createBond() {
        StandInSensor sensor = StandInSensor.at(device.getAddress());
        if (sensor == null) {
            return super.createBond();
        }
        sensor.bonded = true;
        ShadowBluetoothAdapter adapter = Shadow.extract(android.bluetooth.BluetoothAdapter.getDefaultAdapter());
        Set<BluetoothDevice> bonded = new HashSet<>(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device);
        adapter.setBondedDevices(bonded);
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return true;
    }

    /**
     * The sensor starts reading and queues its first frames as soon as the socket is created,
     * before connect is called, unlike a real device.
     */
    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        StandInSensor sensor = StandInSensor.at(device.getAddress());
        if (sensor != null) {
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            PipedOutputStream toHost = shadow.getInputStreamFeeder();
            PipedInputStream fromHost = shadow.getOutputStreamSink();
            sensor.connected(fromHost, toHost);
        }
        return socket;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}
