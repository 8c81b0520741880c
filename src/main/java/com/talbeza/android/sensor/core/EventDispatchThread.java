/*
 * Background loop that waits until the owning controller's queue holds pending items and then
 * calls its dispatchPending. It polls every millisecond until requestStop is called. Any throwable
 * inside one pass is reported and logged, and the loop carries on.
 */
package com.talbeza.android.sensor.core;

import com.talbeza.android.led.DebugLog;
import com.talbeza.android.scotto.base.ErrorReporter;

class EventDispatchThread extends Thread
{
	final SensorController owner;
	/**
	 * Volatile, so a stop requested from another thread is seen by the polling loop without any
	 * locking.
	 */
	private volatile boolean stopRequested = false;

	public EventDispatchThread(SensorController owner, String name)
	{
		super(name);
		this.owner = owner;
	}
	public void requestStop()
	{
		stopRequested = true;
	}
	@Override
	public void run()
	{
		while(stopRequested == false)
		{
			try
			{
				// Sleeps in 1 ms steps only while a queue exists and is empty. With a null queue
				// it falls through to dispatchPending, which returns false at once, and the outer
				// loop sleeps and tries again.
				while(stopRequested == false && owner.queue != null && owner.queue.pendingCount() == 0)
				{
					try
					{
						sleep(1);
					}
					catch(Throwable e)
					{
				        ErrorReporter.getInstance().registerLog("Sensor", e.toString());
						DebugLog.logDebug("Sensor Timer run"+e.toString());
					}
				}
				if(stopRequested)
				{
					break;
				}
				DebugLog.logEntry();
				owner.dispatchPending();
				DebugLog.logExit();
				try
				{
					sleep(1);
				}
				catch(Throwable e)
				{
			        ErrorReporter.getInstance().registerLog("Sensor", e.toString());
					DebugLog.logDebug("Sensor Timer run"+e.toString());
				}
			}
			catch(Throwable e)
			{
				ErrorReporter.getInstance().registerLog("Sensor", e.toString());
				DebugLog.logDebug("Sensor Timer run"+e.toString());
			}
		}
	}
}
