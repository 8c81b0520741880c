/*
 * Named logger kept as one shared instance per name, created on first getInstance. A message
 * passes the filters, gets optional prefix, time, caller and suffix parts, and goes to
 * android.util.Log or stdout according to its level. When asynchronous output is on, the message
 * is also appended to a buffer, and a Timer task flushes that buffer to a file 5 ms later.
 * configure sets the folder, the file name and the file mode, and setOutput switches buffering and
 * can rename the file by time. Each flush uses whatever file settings are current at that moment.
 */
package com.talbeza.android.sensor.core;

import android.os.Environment;
import android.util.Log;

import com.talbeza.android.led.DebugLog;
import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public final class SensorLogger
{
    /**
     * Static, so setEnabled on any instance silences info, verbose, warn and debug on every
     * instance. error ignores it.
     */
    private static boolean enabled = true;
    /**
     * Name-to-instance map, guarded by synchronizing on the map itself.
     */
    private static Map instances = new HashMap();
    /**
     * Bits for setPrefixInfo, combined with OR. For example, 1|2|4 = 7 adds the date,
     * class::method and "(line)".
     */
    private static final int FLAG_ADD_DATETIME = 1;
    private static final int FLAG_ADD_FUNC = 2;
    private static final int FLAG_ADD_LINE_NO = 4;
    private static final int FLAG_ADD_FILE_NAME = 8;
    private static final int FLAG_PREFIX = 16;
    private static final int FLAG_SUFFIX = 32;
    private String fileName;
    private String folderName;
    private boolean asyncWrite;
    private boolean timestampName;
    private StringBuffer pending;
    private int flags;
    private Charset charset;
    private String prefix;
    private String suffix;
    private String baseName;
    private ArrayList filters;
    private int logLevel;
    private String defaultTag;
    private Timer flushTimer;
    /**
     * Values 0 to 2 are file modes for configure, and 2 to 7 are message levels for log. APPEND
     * and VERBOSE share the value 2.
     */
    private static final int LOG_LEVEL_OFF = 0;
    private static final int LOG_LEVEL_OVERWRITE = 1;
    private static final int LOG_LEVEL_APPEND = 2;
    private static final int LOG_LEVEL_VERBOSE = 2;
    private static final int LOG_LEVEL_DEBUG = 3;
    private static final int LOG_LEVEL_INFO = 4;
    private static final int LOG_LEVEL_WARN = 5;
    private static final int LOG_LEVEL_ERROR = 6;
    private static final int LOG_LEVEL_CONSOLE = 7;
    
    private SensorLogger(String name)
    {
    	this.fileName = "nfsensor.log";
        this.folderName = "tmp";
        this.asyncWrite = false;
        this.timestampName = false;
        this.pending = null;
        this.flags = 0;
        this.charset = null;
        this.prefix = null;
        this.suffix = null;
        this.baseName = null;
        this.filters = null;
        this.logLevel = LOG_LEVEL_OFF;
        this.defaultTag = "GSG";
        this.flushTimer = null;
	    // Every instance therefore starts with an empty buffer and no filters.
	    if(this.pending == null)
	    {
	    	this.pending = new StringBuffer();
	    }
	    if(this.filters == null)
	    {
	    	this.filters = new ArrayList();
	    }
        // Used for the timer thread name and the timestamped file name.
        baseName = name;
    }

	public static SensorLogger getInstance()
	{
		return getOrCreate("GSG");
	}

    public static SensorLogger getInstance(String name)
    {
    	return getOrCreate(name);
    }
    
    /**
     * Returns true when the directory was created and false when it already existed. It throws
     * IOException when mkdirs fails or the path exists but is not a directory.
     */
    private boolean ensureDirectory(File path)
    throws IOException
    {
        boolean bCreated;
        if(path.exists() == false)
        {
            if(path.mkdirs() == false)
            {
                throw new IOException("File.mkdir() failed.");
            }
            bCreated = true;
        }
        else
        if(path.isDirectory() == false)
        {
            throw new IOException("Cannot create path. " + path.toString() + " already exists and is not a directory.");
        }
        else
        {
            bCreated = false;
        }
        return bCreated;
    }

    /**
     * Each filter scores 1 for an equal level and 1 for the message containing its tag. Each
     * iteration overwrites includeIt, so the last filter alone decides, and an empty list lets
     * everything through. Example: filters [level 6] and [tag "BT"] with includeMatches true: the
     * error "disk full" scores 0 on the last filter and is dropped.
     */
    private synchronized boolean matchesFilter(String message, int severity)
    {
        boolean includeIt;
        synchronized(filters)
        {
        	includeIt = true;
        	for(Iterator iter = filters.iterator(); iter.hasNext();)
	        {
	            LogFilter logFilter = (LogFilter)iter.next();
	            int scoreLevel = 0;
	            if(logFilter.level == severity)
	            {
	                scoreLevel++;
	            }
	            if(logFilter.tag != null && message.contains(logFilter.tag))
	            {
	                scoreLevel++;
	            }
	            // True keeps messages that match the rule. False keeps only those that match
	            // neither the level nor the tag.
	            if(LogFilter.includeMatches)
	            {
	                includeIt = scoreLevel > 0;
	            } else
	            {
	                includeIt = scoreLevel <= 0;
	            }
	        }
        }
        return includeIt;
    }

    /**
     * The target is external storage, then folderName, then fileName when storage is mounted,
     * otherwise the bare fileName. If the folder cannot be made, nothing is written and the buffer
     * keeps its text for a later flush.
     */
    final synchronized void flush()
    throws IOException
    {
	    String strFileName;
	    String strPath;
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        strFileName = Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/";
	        strPath = strFileName + fileName;
	    }
	    else
	    {
	        strFileName = "";
	        strPath = strFileName + fileName;
	    }
	    try
	    {
	        if(strFileName.equals("") == false)
	        {
	            ensureDirectoryPath(strFileName);
	        }
	    }
	    catch(IOException e)
	    {
	        ErrorReporter.getInstance().registerLog("SensorLogger", e.toString());
	        DebugLog.logError(e.toString());
	        return;
	    }
	    writeToFile(strPath);
    }

	/**
	 * Filtering happens before formatting. Levels 2 to 7 choose the console output, and any other
	 * level prints nothing but is still buffered when async.
	 */
	private synchronized void log(String tag, String message, int level)
	{
		if(matchesFilter(message, level) == true)
		{
	        String strText = formatMessage(message);
	        switch(level)
	        {
	        case LOG_LEVEL_VERBOSE:
        		Log.v(tag, strText);
		        break;
	
	        case LOG_LEVEL_DEBUG:
        		Log.d(tag, strText);
		        break;
	
	        case LOG_LEVEL_INFO:
        		Log.i(tag, strText);
		        break;
	
	        case LOG_LEVEL_WARN:
        		Log.w(tag, strText);
		        break;
	
	        case LOG_LEVEL_ERROR:
        		Log.e(tag, strText);
		        break;
	
	        case LOG_LEVEL_CONSOLE:
                System.out.println(strText);
		        break;
	        }
	        if(asyncWrite == true)
	        {
		        if(strText != null && strText.length() > 0)
		        {
			        synchronized(pending)
			        {
						pending.append(strText);
						// Adds a newline only when the text has none anywhere. Since formatMessage
						// ends every text with a space, a message such as "a\nb" gets no line
						// break at its end.
						if(strText.contains("\n") == false)
						{
							pending.append("\n");
						}
			        }
		        }
		        // Each buffered message schedules its own flush task, 5 ms later, on the current
		        // timer.
		        LogFlushTask task = new LogFlushTask(this);
		        if(flushTimer != null)
		        {
		        	flushTimer.schedule( task, 5 );
		        }
	        }
		}
	}

	/**
	 * Timer.cancel discards tasks not yet run, so text still buffered waits for the next flush.
	 * Errors while cancelling are ignored.
	 */
	private void cancelTimer()
	{
	    try
	    {
	    	if(flushTimer != null)
		    {
	    		flushTimer.cancel();
		    	flushTimer.purge();
		    	flushTimer = null;
		    }
	    }
	    catch(Throwable throwable)
	    {
	    }
	}

	private void restartTimer()
	{
		cancelTimer();
		String timerName;
        if(baseName != null)
        {
        	timerName = baseName;
        }
        else
        {
        	timerName = "SensorLogger";
        }
        // For example, baseName "GSG" names the thread "GSGLogTimer".
        flushTimer = new Timer( timerName+"LogTimer" );
	}

    /**
     * The first lookup runs under the map lock. On a miss the lock is taken again and the map
     * rechecked before creating, so concurrent callers with one name share one instance.
     */
    private static SensorLogger getOrCreate(String s)
    {
        SensorLogger sensorLogger = null;
        try
        {
	        synchronized(instances)
	        {
		        sensorLogger = (SensorLogger)instances.get(s);
	        }
        }
        catch(Throwable t)
        {
	        ErrorReporter.getInstance().registerLog("SensorLogger", t.toString());
        }
        if(sensorLogger == null)
        {
	        synchronized(instances)
	        {
		        sensorLogger = (SensorLogger)instances.get(s);
		        if(sensorLogger == null)
		        {
		            sensorLogger = new SensorLogger(s);
		            instances.put(s, sensorLogger);
		        }
	        }
        }
        // Runs on every lookup, so the tag is the instance's name, not the constructor's "GSG".
        sensorLogger.setTag(s);
        return sensorLogger;
    }

    /**
     * Takes the buffered text out and clears the buffer under its lock, then appends the text to
     * the file in the set charset, UTF-8 by default. On a write failure the error is logged, and
     * the removed text is not put back.
     */
    private synchronized void writeToFile(String s)
    {
        try
        {
        	int sharedLog = 0;
        	synchronized(pending)
        	{
        		sharedLog = pending.length();
        	}
        	if(sharedLog > 0)
	        {
	            String sString = null;
	        	synchronized(pending)
	        	{
	        		sString = new String(pending.toString());
	        		pending.delete(0, pending.length());
	        	}
	            // Opened in append mode, so successive flushes add to one file.
	            FileOutputStream fileoutputstream = new FileOutputStream(s, true);
	            try
	            {
	            OutputStreamWriter streamWriter;
	            if(charset != null)
	            {
	                streamWriter = new OutputStreamWriter(fileoutputstream, charset);
	            } else
	            {
	                streamWriter = new OutputStreamWriter(fileoutputstream, "UTF-8");
	            }
	            BufferedWriter out = new BufferedWriter(streamWriter);
	            out.write(sString.toCharArray(), 0, sharedLog);
	            // Closing the writer flushes it through to the file. The finally closes the stream
	            // even when building the writer fails.
	            out.close();
	            }
	            finally
	            {
	                fileoutputstream.close();
	            }
	        }
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
	        ErrorReporter.getInstance().registerLog("SensorLogger", unsupportedencodingexception.toString());
            DebugLog.logError(unsupportedencodingexception.toString());
        }
        catch(FileNotFoundException filenotfoundexception)
        {
	        ErrorReporter.getInstance().registerLog("SensorLogger", filenotfoundexception.toString());
            DebugLog.logError(filenotfoundexception.toString());
        }
        catch(IOException ioexception)
        {
	        ErrorReporter.getInstance().registerLog("SensorLogger", ioexception.toString());
            DebugLog.logError(ioexception.toString());
        }
    }

    private boolean ensureDirectoryPath(String path)
    throws IOException
    {
        return ensureDirectory(new File(path));
    }

	private synchronized String formatMessage(String message)
	{
		StringBuffer sbText = new StringBuffer();
		Thread currentThread = Thread.currentThread();
		// frame of the code that called the public logging method (a Throwable's trace starts here
		// on both ART and the JVM, while Thread.getStackTrace adds VM frames on ART only)
	    StackTraceElement checker = new Throwable().getStackTrace()[3];
		// Index 3 holds for calls that reach here through log from a public level method such as
		// info.
		String functionName = checker.getMethodName();
		String className = checker.getClassName();
		int nLineNum = checker.getLineNumber();
		String strFileName = checker.getFileName();
		// Parts appear in this order: prefix, date, class::method, file/line, message, a space,
		// then the suffix with no separator. Example: flags 6 and message "x" give "com.a.B::run
		// (42) x ".
		if((flags & FLAG_PREFIX) != 0 && prefix != null)
		{
			sbText.append(prefix);
			sbText.append(" ");
		}
		if((flags & FLAG_ADD_DATETIME) != 0)
		{
			// Local time, in the JVM default zone. The trailing space in the pattern separates the
			// date from the next part.
			sbText.append(DateFormatUtil.formatLocal("yyyy/MM/dd HH:mm:ss ", new Date()));
		}
		if((flags & FLAG_ADD_FUNC) != 0)
		{
			sbText.append(className+"::"+functionName);
			sbText.append(" ");
		}
		if((flags & FLAG_ADD_FILE_NAME) != 0)
		{
			if((flags & FLAG_ADD_LINE_NO) != 0)
			{
				sbText.append("("+strFileName+":"+nLineNum+")");
				sbText.append(" ");
			}
			else
			{
				sbText.append("("+strFileName+")");
				sbText.append(" ");
			}
		}
		else
		if((flags & FLAG_ADD_LINE_NO) != 0)
		{
			sbText.append("("+nLineNum+")");
			sbText.append(" ");
		}
		sbText.append(message);
		sbText.append(" ");
		if((flags & FLAG_SUFFIX) != 0 && suffix != null)
		{
			sbText.append(suffix);
		}
		return sbText.toString();
	}
	private void setTag(String strTag)
	{
		defaultTag = strTag;
	}
    /**
     * A null or empty folder keeps the current folder. A null or empty file name returns early, so
     * the level is ignored too. A level outside 0..2 keeps the previous logLevel, which then
     * drives the file handling below.
     */
    public synchronized void configure(int level, String s, String s1)
    {
        if(s != null && s.equals("") == false)
        {
            folderName = s;
        }
        if(s1 == null || s1.equals(""))
        {
            return;
        }
        fileName = s1;
        // Clears any timestamp naming set earlier by setOutput.
        timestampName = false;
        switch(level)
        {
        case LOG_LEVEL_OFF:
        case LOG_LEVEL_OVERWRITE:
        case LOG_LEVEL_APPEND:
	        logLevel = level;
	        break;

        default:
        	break;
        }
	    String strFileName;
	    String strPath;
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        strFileName = Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/";
	        strPath = strFileName + fileName;
	    }
	    else
	    {
	        strFileName = "";
	        strPath = strFileName + fileName;
	    }
        switch(logLevel)
        {
        case LOG_LEVEL_OFF:
        case LOG_LEVEL_APPEND:
	        break;

        case LOG_LEVEL_OVERWRITE:
			try
			{
				// Opening with append false truncates an existing file to empty. Failures are
				// silently ignored.
				FileOutputStream fileoutputstream1 = new FileOutputStream(strPath, false);
				fileoutputstream1.close();
			}
			catch(FileNotFoundException e1)
			{
			}
            catch(IOException e2)
            {
            }
	        break;

	    default:
	    	break;

        }
        switch(logLevel)
        {
        case LOG_LEVEL_OFF:
        case LOG_LEVEL_OVERWRITE:
	        break;

	    case LOG_LEVEL_APPEND:
	        // Only one check is made, so if the new name also exists, later flushes append to it.
	        File f = new File(strPath);
	        if(f.exists())
	        {
	            // keep the old file and write to a name with a time suffix
	            String sNewName = "";
	            // UTC time. Example: "run.data.log" at 14:05:09 splits into [run, data, log]. i =
	            // 0 gives "run.", i = 1 gives "run.data", and i = 2 gives "run.data_140509.log". A
	            // name with no dot, such as "nfsensor", becomes "nfsensor_140509".
	            String fmttime = DateFormatUtil.format("_HHmmss", new Date());
	            String aParts[] = fileName.split("\\.");
	            int n = aParts.length;
	            for(int i = 0; i < n; i++)
	            {
	                if(i != n - 1)
	                {
	                    sNewName = sNewName + aParts[i] + (i < n - 2 ? "." : "");
	                } else
	                if(n == 1)
	                {
	                    sNewName = aParts[i] + fmttime;
	                } else
	                {
	                    sNewName = sNewName + fmttime + "." + aParts[i];
	                }
	            }
	            fileName = sNewName;
	        }
	        break;

	    default:
	    	break;

        }
    }
    
    /**
     * Replaces all previous flags. Prefix and suffix appear only when their bits are also set.
     */
    public synchronized void setPrefixInfo(String prefix, String suffix, int flags)
    {
		this.prefix = prefix;
		this.suffix = suffix;
		this.flags = flags;
    }
    
    public synchronized void setCharset(Charset charset)
    {
		this.charset = charset;
    }
    
    public synchronized void setEnabled(boolean flag)
    {
        enabled = flag;
    }
    public synchronized void setOutput(boolean asyncWrite, boolean timestampName)
    {
        setOutput(asyncWrite, timestampName, ".log");
    }

    /**
     * With timestampName, the file name becomes baseName, then the UTC time as
     * yyyy_MM_dd_HH_mm_ss, then ext. Async off cancels the timer and drops pending flush tasks.
     * Async on builds a fresh timer on every call.
     */
    public synchronized void setOutput(boolean asyncWrite, boolean timestampName, String ext)
    {
		this.asyncWrite = asyncWrite;
		this.timestampName = timestampName;
		if(timestampName == true)
		{
			StringBuffer buffer = new StringBuffer();
			Date date = new Date();
			fileName = buffer.append(baseName).append(DateFormatUtil.format("yyyy_MM_dd_HH_mm_ss", date)).append(ext).toString();
		}
		if(asyncWrite == false)
		{
			cancelTimer();
		}
		else
		{
			restartTimer();
		}
    }
    
    /**
     * Ignores the enabled flag, so errors are still logged while the other levels are off.
     */
    public void error(String message)
    {
       log(defaultTag, message, LOG_LEVEL_ERROR);
    }
    
    public void info(String message)
    {
    	if(enabled == true)
    	{
    		log(defaultTag, message, LOG_LEVEL_INFO);
    	}
    }
    
    public void verbose(String message)
    {
    	if(enabled == true)
    	{
    		log(defaultTag, message, LOG_LEVEL_VERBOSE);
    	}
    }

    public void warn(String message)
    {
    	if(enabled == true)
    	{
    		log(defaultTag, message, LOG_LEVEL_WARN);
    	}
    }
    
    public void debug(String message)
    {
    	if(enabled == true)
    	{
    		log(defaultTag, message, LOG_LEVEL_DEBUG);
    	}
    }
}
