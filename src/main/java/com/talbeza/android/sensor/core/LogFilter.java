/*
 * One SensorLogger filter rule: a level plus a message substring.
 */
package com.talbeza.android.sensor.core;

public class LogFilter
{
    public static boolean includeMatches = true;
    public int level = 0;
    public String tag = null;
}
