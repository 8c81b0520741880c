package sensor;

import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Bluetooth putting sensor, for Robolectric's Bluetooth. It is a device with a
 * name and an address that discovery finds and that can be bonded (see ShadowSensorDevice and
 * ShadowSensorAdapter), and that talks the app's framed protocol on its RFCOMM socket:
 * STX type payload ETX checksum. After connecting it sends its id and battery frames; on 'S' it
 * streams 'x' frames (4 samples of accel and gyro, int16 big-endian, plus the magnetometer) at
 * 500 samples a second from a small motion model of a putt; on 'T' it stops; on 'L' n it sets its
 * LED state, which it reports in each frame's flag byte.
 */
public class StandInSensor {
    static final Map<String, StandInSensor> DEVICES = new ConcurrentHashMap<>();

    public final String name;
    public final String address;
    volatile boolean bonded;
    volatile boolean discoverable = true;
    /**
     * When set, the sensor never holds still (its gyro shakes while the accelerometer stays nearly
     * still), so no address position is found.
     */
    public volatile boolean shaky;

    /** Frames to the host, written by one long-lived thread, as a piped stream wants. */
    private final BlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();
    private volatile boolean streaming;
    private volatile int led;
    private volatile int rangeBits;
    private volatile long puttStart = -1;
    private volatile double backswing = 0.5;
    private volatile double downswing = 0.3;
    private volatile double strength = 1;
    private volatile double faceTurn;
    private volatile int hand = 1;
    private int counter;
    private long sample;
    private Thread streamer;

    public StandInSensor(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** Makes the sensor one that discovery finds, on a phone whose Bluetooth is on (adapter and setting). */
    public static StandInSensor install(String name, String address) {
        StandInSensor sensor = new StandInSensor(name, address);
        DEVICES.put(address, sensor);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.BLUETOOTH_ON, 1);
        return sensor;
    }

    public static void reset() {
        for (StandInSensor sensor : DEVICES.values()) {
            sensor.streaming = false;
        }
        DEVICES.clear();
    }

    static StandInSensor at(String address) {
        return address == null ? null : DEVICES.get(address);
    }

    public boolean isBonded() {
        return bonded;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public int getLed() {
        return led;
    }

    /** The measure-start button. */
    public void pressButton() {
        send('e', new byte[]{'1'});
    }

    /** The power button. */
    public void powerOff() {
        send('e', new byte[]{'0'});
    }

    /** Starts a putt from the still address in the sample stream. */
    public void putt() {
        putt(0.5, 0.3, 1, 0, false);
    }

    /**
     * Starts a putt with these backswing and downswing times (s), strength (1: the rates of
     * putt()), turn of the face during the downswing (deg), and hand; a left-handed sensor is the
     * right-handed one mirrored (accel x, gyro y and gyro z negated), which the app undoes.
     */
    public void putt(double backswing, double downswing, double strength, double faceTurn, boolean leftHanded) {
        this.backswing = backswing;
        this.downswing = downswing;
        this.strength = strength;
        this.faceTurn = faceTurn;
        hand = leftHanded ? -1 : 1;
        puttStart = sample + 250;
    }

    /** Called when the app connects: the streams of its socket. */
    void connected(InputStream fromHost, OutputStream toHost) {
        Thread sender = new Thread(() -> {
            try {
                while (true) {
                    toHost.write(outbox.take());
                    toHost.flush();
                }
            } catch (IOException | InterruptedException e) {
                streaming = false;
            }
        }, "stand-in sensor sender");
        sender.setDaemon(true);
        sender.start();
        // A piped stream's writer that finds the pipe full sleeps up to a second unless woken; the
        // app polls available() and never wakes it, so wake it as a radio link would not stall.
        Thread waker = new Thread(() -> {
            try {
                while (sender.isAlive()) {
                    toHost.flush();
                    Thread.sleep(2);
                }
            } catch (IOException | InterruptedException e) {
                // the link has ended
            }
        }, "stand-in sensor waker");
        waker.setDaemon(true);
        waker.start();
        Thread reader = new Thread(() -> readCommands(fromHost), "stand-in sensor");
        reader.setDaemon(true);
        reader.start();
        send('u', new byte[]{0x01, 0x23, 0x45, 0x20, 0x26, 0x12, 0x16, 0, 0, 0, 0x01, 0x00, '3'});
        send('e', new byte[]{'5'});
    }

    private void readCommands(InputStream in) {
        while (true) {
            try {
                readCommand(in);
                return;
            } catch (IOException e) {
                // the app's writing thread has ended; the pipe stays open for its next one
                if ("Pipe closed".equals(e.getMessage())) {
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /** Reads the host's commands until the stream ends. */
    private void readCommand(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != -1) {
            if (b != 0x02) {
                continue;
            }
            int type = in.read();
            if (type == 'S') {
                rangeBits = in.read() & 0x0C;
                startStreaming();
            } else if (type == 'T') {
                streaming = false;
            } else if (type == 'L') {
                led = (in.read() - '0') & 0x03;
            }
        }
        streaming = false;
    }

    private synchronized void startStreaming() {
        if (streaming) {
            return;
        }
        streaming = true;
        puttStart = -1;
        streamer = new Thread(() -> {
            long next = System.nanoTime();
            while (streaming) {
                byte[] payload = new byte[57];
                payload[0] = (byte) (counter >> 8);
                payload[1] = (byte) counter;
                counter = (counter + 1) % 8192;
                for (int i = 0; i < 4; i++) {
                    short[] values = motion(sample++);
                    for (int k = 0; k < 6; k++) {
                        payload[2 + i * 12 + k * 2] = (byte) (values[k] >> 8);
                        payload[3 + i * 12 + k * 2] = (byte) values[k];
                    }
                }
                payload[50] = (byte) (rangeBits | led);
                short[] mag = {120, -80, 300};
                for (int k = 0; k < 3; k++) {
                    payload[51 + k * 2] = (byte) (mag[k] >> 8);
                    payload[52 + k * 2] = (byte) mag[k];
                }
                send('x', payload);
                next += 8_000_000L;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "stand-in sensor stream");
        streamer.setDaemon(true);
        streamer.start();
    }

    /**
     * One sample of accel x, y, z and gyro x, y, z (LSB; 4096 per g, 0.00875 dps per LSB): the club
     * hangs with gravity along -y, swings back about z for 0.5 s, down for 0.3 s, hits the ball
     * (a jolt along y) and follows through for 0.4 s before it stands still again. putt's
     * parameters change the times and rates, turn the face about y during the downswing, and
     * mirror the samples for a left hand.
     */
    short[] motion(long n) {
        double noise = 12 * Math.sin(n * 1.3);
        double shake = shaky ? 900 * Math.sin(n * 0.7) : 0;
        double gyroY = 0;
        double gyroZ = 0;
        double jolt = 0;
        if (puttStart >= 0 && n >= puttStart) {
            double t = (n - puttStart) * 0.002;
            double down = t - backswing;
            double follow = down - downswing;
            if (t < backswing) {
                gyroZ = -4500 * strength * Math.sin(Math.PI * t / backswing);
            } else if (down < downswing) {
                gyroZ = 9000 * strength * Math.sin(Math.PI / 2 * down / downswing);
                // a half sine whose integral is faceTurn degrees at the impact
                gyroY = faceTurn / 0.00875 * Math.PI / 2 / downswing * Math.sin(Math.PI * down / downswing);
            } else if (follow < 0.4) {
                gyroZ = 9000 * strength * Math.cos(Math.PI / 2 * follow / 0.4);
                if (follow < 0.01) {
                    jolt = 1500;
                }
            }
        }
        double swingG = gyroZ * 0.00875 / 57.3;
        return new short[]{
                (short) (hand * (40 + noise + swingG * swingG * 0.8 * 4096 / 9.8)),
                (short) (-3900 + noise + jolt),
                (short) (600 - noise),
                (short) (noise / 2 + shake),
                (short) (hand * (gyroY - noise / 2 - shake)),
                (short) (hand * (gyroZ + noise + shake))};
    }

    void send(char type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        int sum = type + 0x03;
        frame[0] = 0x02;
        frame[1] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            frame[2 + i] = payload[i];
            sum += payload[i] & 0xFF;
        }
        frame[payload.length + 2] = 0x03;
        frame[payload.length + 3] = (byte) sum;
        outbox.add(frame);
    }
}
