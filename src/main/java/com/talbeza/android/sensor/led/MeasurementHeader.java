package com.talbeza.android.sensor.led;

import com.talbeza.android.led.SensorProperties;

/**
 * The device header of one GSG file: led.SensorProperties under the name the store uses.
 */
public class MeasurementHeader extends SensorProperties {
}
