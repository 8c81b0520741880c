package com.talbeza.android.sensor.led;

/**
 * The sensor's device information, filled from the mymotb row and the address sample, stored as
 * the file's MeasurementHeader.
 */
public class MyMoInfo extends MeasurementHeader {
}
