package com.talbeza.android.sensor.core;

import com.talbeza.android.led.Listener;

/**
 * Forwards link status and messages to the controller's current listener, dropping them while none
 * is set.
 */
class SensorListenerRelay implements Listener
{
    final SensorController owner;

    SensorListenerRelay(SensorController owner)
    {
    	this.owner = owner;
    }

    @Override
    public void onStatus(int status)
    {
        if(owner.listener != null)
        {
            owner.listener.onStatus(status);
        }
    }

    @Override
    public void onMessage(String message)
    {
        if(owner.listener != null)
        {
            owner.listener.onMessage(message);
        }
    }
}
