/*
 * Receives SensorController's non-zero-kind measurements through onData and its filtered
 * coordinate events through onEvent.
 */
package com.talbeza.android.sensor.core;

import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.Measurement;

public interface SensorEventListener
{
	void onEvent(Coordinate coordinate);
	void onData(Measurement measurement);
}
