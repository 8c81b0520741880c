package com.talbeza.android.sensor.core;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Input for SensorController; SensorLauncher.createParams fills it with mode 0.
 */
public class SensorParams
{
    public BluetoothDevice device;

    /** 0 makes the controller use device and context. */
	public int mode = 0;

    public Context context;
}
