package com.talbeza.android.led;

/**
 * Receives the link state (0 none or failed, 2 connecting, 3 connected) and link error messages.
 */
public interface Listener {

    void onConnectionStateChanged(int status);

    void onDeviceError(String str);

}
