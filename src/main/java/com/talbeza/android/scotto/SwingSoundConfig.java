/*
 * Static sound keys with ids that start at -1, the native analyzer version read once when the
 * class loads, and the sensor edition name.
 */
package com.talbeza.android.scotto;

import com.talbeza.android.sensor.core.SensorController;
import com.talbeza.android.scotto.base.SwingMotionAnalyzer;

public class SwingSoundConfig {
    public static String soundAddressDetected = "SoundAddressDetected";

    public static String soundFinishSwing = "SoundFinishSwing";

    public static String soundSwingError = "SoundSwingError";

    public static int soundIdAddress = -1;

    public static int soundIdFinish = -1;

    public static int soundIdError = -1;

    public static final int analyzerCode = SwingMotionAnalyzer.getNativeVersion();

    // センサのモードに応じたデバイス名
    public static String getEdition() {
        String edition = "MyMo";
        // Mode 0 selects the alternative name and any other mode keeps the default;
        // isBluetoothDevicePaired matches bonded device names against this.
        if (SensorController.getMode() == 0) {
            edition = "Fullmiere";
        }
        return edition;
    }
}
