package com.talbeza.android.led;

/**
 * Receives integer status codes and text messages.
 */
public interface Listener {

    void onStatus(int status);

    void onMessage(String str);

}
