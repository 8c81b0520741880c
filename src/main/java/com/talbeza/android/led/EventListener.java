package com.talbeza.android.led;

public interface EventListener {
	/**
	 * Delivers a received Measurement together with its event bit, when every bit of getMask is set.
	 */
	void onEvent(Measurement gsgBluetoothMeasurement, int event);
	int getMask();
}
