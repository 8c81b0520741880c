package com.talbeza.android.led;

public interface EventListener {
	/**
	 * Delivers a received Measurement together with a count.
	 */
	void onDataReceived(Measurement gsgBluetoothMeasurement, int count);
	int getCount();
}
