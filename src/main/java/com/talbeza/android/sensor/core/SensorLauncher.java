package com.talbeza.android.sensor.core;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talbeza.android.led.BluetoothDiscoveryListener;
import com.talbeza.android.led.LedConnection;

/**
 * Process-wide single instance that builds controller params and starts connections.
 */
public class SensorLauncher
{
	private static SensorLauncher instance = new SensorLauncher();

	private SensorLauncher() {}
	
	public static SensorLauncher getInstance()
	{
		return instance;
	}
	
	public SensorParams createParams( BluetoothDevice device, Context context )
	{
		SensorParams params = new SensorParams();
		
		params.mode = 0;
		params.device = device;
		params.context = context;
		
		return params;
	}

	/** The connection of the last search, kept so that stopDiscovery can end it. */
	private LedConnection connection = null;

	/**
	 * The connection has no relay, so results arrive only through the discovery listener.
	 */
	public void startDiscovery(String address, Context context, BluetoothDiscoveryListener listener)
	{
		connection = new LedConnection(null);
		connection.startDetection(address, context, listener, 1);
	}

	/** Stops the search started by startDiscovery and unregisters its receivers. */
	public void stopDiscovery()
	{
		if(connection != null)
		{
			connection.close();
		}
	}

}
