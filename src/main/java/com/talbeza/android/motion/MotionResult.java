/*
 * Abstract result whose code field decides which MotionListener method onData2 calls; the static
 * parse shown only warns.
 */
package com.talbeza.android.motion;

import com.talbeza.android.led.DebugLog;
import com.talbeza.android.led.Measurement;

/** 計測結果を提供するクラスです */
public abstract class MotionResult
{
    /** 計測結果を表す整数値
     * -1:開始を検知した場合、-2:終了を検知した場合
     */
    public int code;
    
    public static MotionResult parse(Measurement m)
    {
        // should be override (sub class)
        DebugLog.logWarning("Should be implemented by sub class");
        // Null makes onData2 report nothing.
        return null;
    }
}
