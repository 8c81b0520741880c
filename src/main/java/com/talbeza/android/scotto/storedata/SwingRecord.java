package com.talbeza.android.scotto.storedata;

/**
 * Entry held by SwingRecordStore. slot indexes that store's RecordSlot array.
 */
public class SwingRecord {
	
	/**
	 * Set from the flags argument of addRecord.
	 */
	public int sequence  = 0;
	
	/** Data ID of this record. */
	public int dataId 	 = 0;
	
	/** The username under this record. */
	public String userName = null;
	
	/** The date of this record. */
	public String date     = null;
	
	/** The internal slot associated with this record. */
	public int    slot     = 0;
	
	/** The shots of this record. */
	public com.talbeza.android.scotto.base.SwingRecord shots[] = null;
}
