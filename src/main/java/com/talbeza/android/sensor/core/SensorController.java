/*
 * Drives a sensor over a LED connection. open builds the connection, a connector (from
 * createConnector) and a transmitter queue (from createReader, picked by the static mode), wires
 * them together and registers this object on the connector. The first sendCommand enables the
 * queue, sends the start command and launches an EventDispatchThread. That thread keeps calling
 * dispatchPending, which hands kind-0 measurements to data listeners and all other kinds to event
 * listeners. Connection state and device errors reach the Listener given to open through
 * SensorListenerRelay. stop, close, restart and the LED calls act on what open created, so open
 * must run first.
 */
package com.talbeza.android.sensor.core;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talbeza.android.led.BaseTransmitter;
import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.DebugLog;
import com.talbeza.android.led.Event;
import com.talbeza.android.led.LedConnection;
import com.talbeza.android.led.LedController;
import com.talbeza.android.led.LedTransmitter;
import com.talbeza.android.led.Listener;
import com.talbeza.android.led.ListenerAdapter;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.led.MyMoG1Transmitter;
import com.talbeza.android.sensor.led.SensorState;
import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.IOException;
import java.util.ArrayList;

public class SensorController implements Event
{
	protected LedConnection connection = null;
	protected ListenerAdapter connector = null;
	protected BaseTransmitter queue = null;
	protected SensorState sensorState = null;
	/**
	 * Always this controller. dispatchPending stores it in each measurement's extra field.
	 */
	protected SensorController sensor = null;
	protected BluetoothDevice device = null;
	protected boolean opened = false;
	protected Context context;
	protected EventDispatchThread dispatchThread = null;
	protected ArrayList dataListeners;
	protected ArrayList eventListeners;
	
	private static Object lock = new Object();
	/**
	 * Static, so one setMode call affects every controller opened afterwards. In createReader, 0
	 * picks MyMoG1Transmitter and any other value picks LedTransmitter.
	 */
	private static int mode = 0;

	Listener listener = null;
	
	/**
	 * The relay reads the listener field on every callback, so the listener that open assigns
	 * takes effect without rebuilding the relay.
	 */
	private Listener forwarder = new SensorListenerRelay(this);

	public SensorController(SensorParams params)
	{
		// Only mode 0 keeps the device and context. Any other mode leaves both null, and open then
		// passes those nulls to connection.open.
		if(params.mode == 0)
		{
			device = params.device;
			context = params.context;
		}
		else
		{
			device = null;
			context = null;
		}
		dataListeners = new ArrayList();
		eventListeners = new ArrayList();
		sensor = this;
	}

	public static void setMode(int mode)
	{
		synchronized (lock)
		{
			SensorController.mode = mode;
		}
	}
	/**
	 * Throws IOException when open has never run, because connection is still null.
	 */
	private void sendCommandChecked(int command) throws IOException
	{
		DebugLog.logEntry();
		if(connection == null)
		{
			DebugLog.logError("Sensor connection isn't opened.");
			throw new IOException("Sensor connection isn't opened.");
		}
		writeCommand(command);
		DebugLog.logExit();
	}

	private void writeCommand(int command) throws IOException
	{
		DebugLog.logEntry();
		// Does nothing once opened is true. Only onEvent with id 0 and param 0 sets opened, so
		// until that event arrives every command re-enables the queue, resends the start and
		// restarts the dispatch thread. Any failure in those steps becomes an IOException.
		if(opened == false)
		{
			try
			{
		        queue.enable();
		        connector.sendStart(command);
		        startDispatchThread();
			}
			catch(Throwable e)
			{
		        ErrorReporter.getInstance().registerLog("Sensor", e.toString());
				e.printStackTrace();
				DebugLog.logError(e.toString());
				throw new IOException("Sensor Service failed.");
			}
			DebugLog.logExit();
		}
	}
	public static int getMode()
	{
		synchronized (lock)
		{
			return mode;
		}
	}
	/**
	 * Drops every reference open builds, so the next open starts fresh. The dispatch thread and
	 * both listener lists are left as they are.
	 */
	private void resetState()
	{
		connection = null;
		connector = null;
		queue = null;
		sensorState = null;
		listener = null;
		opened = false;
		System.gc();
	}
	
	/**
	 * Returns true only when a batch was started and fully drained. It returns false when there is
	 * no queue, when startBatch fails, when next yields null partway through (the rest stays
	 * queued) or after any reported throwable.
	 */
	final boolean dispatchPending()
	{
		try
		{
			DebugLog.logEntry();
			if(queue == null)
			{
				return false;
			}
			if(queue.startBatch() == true)
	        {
	            for(; queue.hasNext();)
	            {
	                Measurement event = queue.next();
	                if(event == null)
	                {
	                	return false;
	                }
	                // Tags each measurement with this controller before any listener sees it.
	                event.extra = sensor;
			        if(event.kind == 0)
			        {
			        	// The listener count is read under the list lock, each listener is then
			        	// fetched under the lock, and the callback runs outside it, so a listener
			        	// may add or remove listeners without deadlocking. Example: with 3
			        	// listeners, if the first removes itself, index 1 now holds the old third,
			        	// so the old second is skipped and j = 2 breaks.
			        	int count1 = 0;
			        	synchronized( dataListeners )
			        	{
			        		count1 = dataListeners.size();
			        	}
			            for(int j = 0; j < count1; j++)
			            {
			            	SensorDataListener listener;
			            	synchronized ( dataListeners )
			            	{
			            		if(j >= dataListeners.size()) break;
			            		listener = (SensorDataListener)dataListeners.get(j);
			            	}
			                listener.onData2(event);
			            }
			        }
			        else
			        {
			        	int count1 = 0;
			        	synchronized ( eventListeners )
			        	{
			        		count1 = eventListeners.size();
			        	}
			            for(int j = 0; j < count1; j++)
			            {
			            	SensorEventListener listener;
			            	synchronized ( eventListeners )
			            	{
			            		if(j >= eventListeners.size()) break;
			            		listener = (SensorEventListener)eventListeners.get(j);
			            	}
			                listener.onData(event);
			            }
			        }
	            }
	            DebugLog.logExit();
	            return true;
	        }
			return false;
		}
		catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
        return false;
	}
	
	/**
	 * Stops any previous thread first, so each controller has at most one dispatch thread it still
	 * tracks.
	 */
	private void startDispatchThread()
	{
		DebugLog.logEntry();
		stopDispatchThread();
		dispatchThread = new EventDispatchThread(this, "Event Dispatch Thread");
		dispatchThread.start();
		DebugLog.logExit();
	}
	/**
	 * Drains the queue on the calling thread before flagging the thread to stop. requestStop only
	 * sets a flag, so the old thread may finish its current pass after this returns.
	 */
	private void stopDispatchThread()
	{
		DebugLog.logEntry();
		if(dispatchThread != null)
		{
			while(queue.pendingCount() > 0)
			{
				dispatchPending();
			}
			dispatchThread.requestStop();
			dispatchThread = null;
		}
		DebugLog.logExit();
	}
	
	/**
	 * Clears opened, sends stop and disables the queue, then drains leftovers on the caller's
	 * thread if a dispatch thread exists. The thread itself keeps running. Before open, connector
	 * is null, and the resulting exception is only logged.
	 */
	public synchronized void stop()
	{
		DebugLog.logEntry();
		try
		{
			opened = false;
			connector.sendStop();
	        queue.disable();
			if(dispatchThread != null)
			{
				while(queue.pendingCount() > 0)
				{
					dispatchPending();
				}
			}
		}
		catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			e.printStackTrace();
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
	}

	@Override
	public void onEvent(int id, int param)
	{
	    // An id outside 0..5 or an absolute param above 3 throws ArrayIndexOutOfBoundsException
	    // out of onEvent, since nothing here catches it.
	    int param2 = Math.abs(param);
	    Coordinate coordinate = new Coordinate();
	    // translate the raw id and status into the reported values
	    coordinate.first = (new int[]{0, 1, 2, 3, 4, 5})[id];
	    coordinate.second = (new int[]{0, -1, -10000, -1})[param2];
        // Worked cases: id 0, param 0 marks the controller opened and sends (0, 0). id 1, param -1
        // is dropped. id 2, param -2 maps to -10000 and is dropped. id 1, param 1 sends (1, -1).
        if(id == 0)
        {
	        if(param == 0)
	        {
	            opened = true;
	        }
        }
        else
        if(id == 1)
        {
        	if(param == -1)
        	{
	            coordinate = null;
        	}
	    }
        if(coordinate != null && coordinate.second == -10000)
        {
        	coordinate = null;
        }
	    if(coordinate != null)
	    {
        	int count1 = 0;
        	synchronized ( eventListeners )
        	{
        		count1 = eventListeners.size();
        	}
            for(int j = 0; j < count1; j++)
            {
            	SensorEventListener listener;
            	synchronized ( eventListeners )
            	{
            		if(j >= eventListeners.size()) break;
            		listener = (SensorEventListener)eventListeners.get(j);
            	}
                listener.onEvent(coordinate);
            }
	    }
	}
	
	public synchronized void sendCommand(int command) throws IOException
	{
		sendCommandChecked(command);
	}
	
	/**
	 * Duplicates, as judged by contains and so by equals, are ignored.
	 */
	public void addDataListener( SensorDataListener listener )
	{
		synchronized ( dataListeners )
		{
			if(dataListeners.contains(listener) == false)
			{
				dataListeners.add(listener);
			}
		}
	}
	
	public void addEventListener( SensorEventListener listener )
	{
		synchronized ( eventListeners )
		{
			if(eventListeners.contains(listener) == false)
			{
				eventListeners.add(listener);
			}
		}
	}

	/**
	 * Every throwable is caught and reported, so this call never throws despite its throws clause.
	 */
	public void open(Listener listener) throws IOException
	{
		DebugLog.logEntry();
		try
		{
			// Closes a previous session first, then clears all references before building new
			// ones.
			if(connection != null)
			{
				close();
			}
			resetState();
	        this.listener = listener;
	        // The connection must exist before createConnector and createReader run, because both
	        // pass it to the objects they build.
	        connection = new LedConnection(forwarder);
			connector = createConnector();
			connector.addListener(this);
	        queue = createReader();
	        queue.addListener(connector);
	        connection.setTransmitter(queue);
			if(connection.isOpen() == false)
			{
				connection.open(device, context);
			}
		}
		catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
	}

    /**
     * Unregisters this object from the connector and the connector from the queue, stops the
     * sensor if the connection is open, closes the connection, then drains the queue and flags the
     * dispatch thread. It does not call resetState. Before open, queue is null, so the first step
     * fails and only a log entry results.
     */
    public synchronized void close()
    {
		DebugLog.logEntry();
    	try
    	{
            opened = false;
	        queue.removeListener(connector);
	        connector.removeListener(this);
	        if(connection.isOpen() == true)
	        {
	        	stop();
	        }
	        connection.close();
	        stopDispatchThread();
    	}
    	catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			e.printStackTrace();
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
    }

    /**
     * Locks both this controller and the list.
     */
    public synchronized void removeDataListener( SensorDataListener listener )
    {
		synchronized ( dataListeners )
		{
			if(dataListeners.contains(listener) == true)
			{
				dataListeners.remove(listener);
			}
		}
    }

    public synchronized void removeEventListener( SensorEventListener listener )
    {
		synchronized ( eventListeners )
		{
			if(eventListeners.contains(listener) == true)
			{
				eventListeners.remove(listener);
			}
		}
    }

    /**
     * Before open, connector is null; the resulting NullPointerException is logged and the call
     * does nothing. lock sets the sensor LED on ('L' 1).
     */
    public synchronized void lock()
    {
		DebugLog.logEntry();
		try
		{
			connector.sendLed(1);
		}
		catch(NullPointerException e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
    }

    /** Sets the sensor LED blinking ('L' 2). */
    public synchronized void unlock()
    {
		DebugLog.logEntry();
		try
		{
			connector.sendLed(2);
		}
		catch(NullPointerException e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
    }

    /** Sets the sensor LED off ('L' 0). */
    public synchronized void release()
    {
		DebugLog.logEntry();
		try
		{
			connector.sendLed(0);
		}
		catch(NullPointerException e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
    }
    /**
     * Factory hook called from open after connection exists. Subclasses may return another
     * transmitter.
     */
    protected BaseTransmitter createReader()
    {
    	if(SensorController.mode == 0)
    	{
    		return new MyMoG1Transmitter(connection);
    	}
    	else
    	{
    		return new LedTransmitter(connection);
    	}
    }
	/**
	 * Closes the session when the object is collected. Errors are logged, never thrown.
	 */
	@Override
	protected void finalize()
	{
		DebugLog.logEntry();
		try
		{
			close();
		}
		catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			e.printStackTrace();
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
	}
	/**
	 * Factory hook for the connector, called from open after connection exists.
	 */
	protected ListenerAdapter createConnector()
	{
		return new LedController(connection);
	}
	/**
	 * Reopens the connector streams and starts a fresh dispatch thread, draining and flagging the
	 * old one first. It neither sends a start command nor changes opened.
	 */
	public void restart()
	{
		DebugLog.logEntry();
		try
		{
			connector.openStreams();
	        startDispatchThread();
		}
		catch(Throwable e)
		{
			ErrorReporter.getInstance().registerLog("Sensor", e.toString());
			DebugLog.logError(e.toString());
		}
		DebugLog.logExit();
	}
}
