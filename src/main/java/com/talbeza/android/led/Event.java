package com.talbeza.android.led;

public interface Event {
	/**
	 * Receives the old and the new state together, so the transition can be judged.
	 */
	void onStateChanged(int oldstate, int state);
}
