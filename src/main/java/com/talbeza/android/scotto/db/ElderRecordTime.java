package com.talbeza.android.scotto.db;

/**
 * The oldest non-pro swing row: its swingDate (yyyyMMdd) and swingTime (HHmmss). With no such
 * row the strings are null.
 */
public class ElderRecordTime {
    public String swingDate;
    public String swingTime;

    public ElderRecordTime(int recordId, String swingDate, String swingTime) {
        this.swingDate = swingDate;
        this.swingTime = swingTime;
    }
}
