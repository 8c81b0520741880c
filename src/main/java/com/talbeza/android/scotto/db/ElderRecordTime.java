package com.talbeza.android.scotto.db;

/**
 * The oldest non-pro swing row: its id, swingDate (yyyyMMdd) and swingTime (HHmmss). With no such
 * row the id is -1 and the strings are null.
 */
public class ElderRecordTime {
    public int recordId;
    public String swingDate;
    public String swingTime;

    public ElderRecordTime(int recordId, String swingDate, String swingTime) {
        this.recordId = recordId;
        this.swingDate = swingDate;
        this.swingTime = swingTime;
    }
}
