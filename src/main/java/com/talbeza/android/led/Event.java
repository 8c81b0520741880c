package com.talbeza.android.led;

public interface Event {
	/**
	 * Receives a command observer result: kind (0 start, 1 stop, 2-4 LED, 5 data timeout) and value
	 * (0 ok, -1 timeout, -2 aborted).
	 */
	void onEvent(int kind, int value);
}
