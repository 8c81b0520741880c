package com.talbeza.android.sensor.led;

/**
 * State of a sensor link. the type of SensorController.sensorState.
 */
public class SensorState {
}
