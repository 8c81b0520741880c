/*
 * Receives kind-0 measurements from SensorController.dispatchPending.
 */
package com.talbeza.android.sensor.core;

import com.talbeza.android.led.Measurement;

public interface SensorDataListener
{
	void onData2(Measurement measurement);
}
