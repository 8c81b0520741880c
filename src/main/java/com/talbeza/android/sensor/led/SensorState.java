package com.talbeza.android.sensor.led;

/**
 * State of a sensor link. SensorController keeps a field of this type, which nothing sets yet.
 */
public class SensorState {
}
