/*
 * Timer task that writes a SensorLogger's buffered text to its file. An IOException from the flush
 * is reported and logged instead of escaping run.
 */
package com.talbeza.android.sensor.core;

import com.talbeza.android.led.DebugLog;
import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.IOException;
import java.util.TimerTask;

class LogFlushTask extends TimerTask
{
    final SensorLogger logger;

    LogFlushTask(SensorLogger logger1)
    {
	    super();
        logger = logger1;
    }

    @Override
    public void run()
    {
        try
        {
        	logger.flush();
        }
        catch(IOException e)
        {
	        ErrorReporter.getInstance().registerLog("SensorLogger", e.toString());
            DebugLog.logError(e.toString());
        }
    }
}
