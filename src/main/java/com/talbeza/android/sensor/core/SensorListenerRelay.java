/*
 * Forwards connection state changes and device errors to the owning controller's listener field,
 * which it reads at each call. Callbacks are dropped while that field is null, that is before open
 * or after resetState.
 */
package com.talbeza.android.sensor.core;

import com.talbeza.android.led.Listener;

class SensorListenerRelay implements Listener
{
    final SensorController owner;

    SensorListenerRelay(SensorController owner)
    {
    	this.owner = owner;
    }

    @Override
    public void onConnectionStateChanged(int status)
    {
        if(owner.listener != null)
        {
            owner.listener.onConnectionStateChanged(status);
        }
    }

    @Override
    public void onDeviceError(String message)
    {
        if(owner.listener != null)
        {
            owner.listener.onDeviceError(message);
        }
    }
}
