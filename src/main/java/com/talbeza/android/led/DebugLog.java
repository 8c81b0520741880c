/*
 * Writes levelled messages to the Android log under one tag, prefixed with the caller's class and
 * method read from the current stack trace. Messages other than entry and exit lines also carry
 * the caller's line number. Each call is gated by one bit of logLevel_, tested through isEnabled.
 * Any failure while building or writing a message is caught, registered with ErrorReporter and
 * reported with Log.wtf instead of being thrown to the caller.
 */
package com.talbeza.android.led;

import android.util.Log;

import com.talbeza.android.scotto.base.ErrorReporter;

public class DebugLog {
    private static String tag_ = "GSGLowLayer";
    /**
     * True when any bit of paramInt is set in logLevel_. With -17 every bit except 16 is set, so
     * error, warning and log output are on and entry/exit output is off.
     */
    public static boolean isEnabled(int paramInt) {
        return (logLevel_ & paramInt) != 0;
    }

    public static void logDebug(String paramString) {
        if (isEnabled(4)) try {
            // Stack element 3 is taken as the calling frame. A shorter trace throws and falls into
            // the catch.
            String str1 = Thread.currentThread().getStackTrace()[3].getMethodName();
            String str2 = Thread.currentThread().getStackTrace()[3].getClassName();
            String tmpstr = "[LOG][" + Thread.currentThread().getStackTrace()[3].getLineNumber() + "]:" + str2 + "::" + str1 + " " + paramString;
            Log.v(tag_, tmpstr);
        } catch (Throwable localThrowable) {
            ErrorReporter.getInstance().registerLog("SENSOR_DP", localThrowable.toString());
            Log.wtf(tag_, "[LOG]  :debug printing process error!", localThrowable);
        }
    }

    public static void logWarning(String paramString) {
        if (isEnabled(2)) try {
            String str1 = Thread.currentThread().getStackTrace()[3].getMethodName();
            String str2 = Thread.currentThread().getStackTrace()[3].getClassName();
            String tmpstr = "[WARNING][" + Thread.currentThread().getStackTrace()[3].getLineNumber() + "]:" + str2 + "::" + str1 + " " + paramString;
            Log.w(tag_, tmpstr);
        } catch (Throwable localThrowable) {
            ErrorReporter.getInstance().registerLog("SENSOR_DP", localThrowable.toString());
            Log.wtf(tag_, "[WARNING]  :debug printing process error!", localThrowable);
        }
    }

    public static void logError(String paramString) {
        if (isEnabled(1)) try {
            String str1 = Thread.currentThread().getStackTrace()[3].getMethodName();
            String str2 = Thread.currentThread().getStackTrace()[3].getClassName();
            String tmpstr = "[ERROR][" + Thread.currentThread().getStackTrace()[3].getLineNumber() + "]:" + str2 + "::" + str1 + " " + paramString;
            Log.e(tag_, tmpstr);
            // Only the error level registers the formatted message with ErrorReporter when nothing
            // fails.
            ErrorReporter.getInstance().registerLog("SENSOR_DP", tmpstr);
        } catch (Throwable localThrowable) {
            ErrorReporter.getInstance().registerLog("SENSOR_DP", localThrowable.toString());
            Log.wtf(tag_, "[ERROR]  :debug printing process error!", localThrowable);
        }
    }

    // bit mask of enabled levels: 1 error, 2 warning, 4 log, 16 entry/exit
    private static int logLevel_ = -17;

    public static void logEntry() {
        if (isEnabled(16)) try {
            // Entry and exit lines carry the class and method but no line number.
            String tmp = Thread.currentThread().getStackTrace()[3].getMethodName();
            tmp = "[IN ]  :" + Thread.currentThread().getStackTrace()[3].getClassName() + "::" + tmp;
            Log.v(tag_, tmp);
        } catch (Throwable localThrowable) {
            ErrorReporter.getInstance().registerLog("SENSOR_DP", localThrowable.toString());
            Log.wtf(tag_, "[IN ]  :debug printing process error!", localThrowable);
        }
    }

    public static void logExit() {
        if (isEnabled(16)) try {
            String tmp = Thread.currentThread().getStackTrace()[3].getMethodName();
            tmp = "[OUT]  :" + Thread.currentThread().getStackTrace()[3].getClassName() + "::" + tmp;
            Log.v(tag_, tmp);
        } catch (Throwable localThrowable) {
            ErrorReporter.getInstance().registerLog("SENSOR_DP", localThrowable.toString());
            Log.wtf(tag_, "[OUT]  :debug printing process error!", localThrowable);
        }
    }

}
