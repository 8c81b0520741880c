/*
 * Holds a calendar day in a java.util.Date and converts between that class's offsets and plain
 * values. Years are stored minus 1900 and months as 0-11, while callers see full years and months
 * 1-12.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A year/month/day value edited with a date picker dialog.
 *
 */
public class SimpleDate {

	private Date date = new Date();

    public SimpleDate() {
        // The Date is created at the current moment and setToday changes only its year, month and
        // day, so its time of day is that of construction.
        setToday();
    }

	private Date copyDate() {
		// The formatter gets a copy, leaving the held Date unshared.
		return new Date(date.getTime());
	}

	public int getYear() {
		return date.getYear() + 1900;
	}

    public void setYearMonthDay(int year, int monthOfYear, int dayOfMonth) {
        date.setYear(year - 1900);
        date.setMonth(monthOfYear - 1);
        date.setDate(dayOfMonth);
    }

	public void setFromString(String dataString) {
		String dataStr[] = dataString.split("/");
		// Only a string with three slash-separated parts changes the date; any other form is
		// ignored, and a non-numeric part throws NumberFormatException.
		if(dataStr.length == 3) {
			setYearMonthDay(
					Integer.parseInt(dataStr[0]),
					Integer.parseInt(dataStr[1]),
					Integer.parseInt(dataStr[2])
			);
		}
	}

	/**
	 * @return 1 - 12.
	 */
	public int getMonth() {
		return date.getMonth() + 1;
	}

	/**
	 * @return 1 - 31.
	 */
	public int getDay() {
		return date.getDate();
	}

	public void setToday(){
        Calendar calendar = Calendar.getInstance();
        setYearMonthDay(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

	public String toCompactString() {
		return DateFormatUtil.formatLocal("yyyyMMdd", copyDate());
	}

	@Override
	public String toString() {
		return DateFormatUtil.formatLocal("yyyy/MM/dd", copyDate());
	}
}
