/*
 * Formats and parses dates against a pattern string. Each call builds its own strict
 * SimpleDateFormat, so no formatter is shared between threads. The two-argument forms work in UTC
 * and the Local forms in the JVM default zone. All of them delegate to the three-argument
 * overloads, which take an explicit zone.
 */
package com.talbeza.android.sensor.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil
{
    public static String format(String s, Date date)
    {
        return format(s, getUtcZone(), date);
    }

    public static String format(String s, TimeZone timezone, Date date)
    {
    	SimpleDateFormat dateformat = new SimpleDateFormat(s);
        // Non-lenient, so parse rejects out-of-range fields such as month 13 with a ParseException
        // instead of rolling them into the next year.
        dateformat.setLenient(false);
        dateformat.setTimeZone(timezone);
        return dateformat.format(date);
    }

    public static Date parse(String s, String s1)
    throws ParseException
    {
        return parse(s, getUtcZone(), s1);
    }

    public static Date parse(String s, TimeZone timezone, String s1)
    throws ParseException
    {
    	SimpleDateFormat dateformat = new SimpleDateFormat(s);
        dateformat.setLenient(false);
        dateformat.setTimeZone(timezone);
        return dateformat.parse(s1);
    }

    public static TimeZone getUtcZone()
    {
        return TimeZone.getTimeZone("UTC");
    }

    public static String formatLocal(String s, Date date)
    {
        return format(s, getDefaultZone(), date);
    }

    public static Date parseLocal(String s, String s1)
    throws ParseException
    {
        return parse(s, getDefaultZone(), s1);
    }

    public static TimeZone getDefaultZone()
    {
        return TimeZone.getDefault();
    }

}
