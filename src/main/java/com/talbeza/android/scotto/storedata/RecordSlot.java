package com.talbeza.android.scotto.storedata;

/**
 * A storage slot for swing data.
 *
 */
public class RecordSlot {
	
	/**
	 * SwingRecordStore reads and writes only inUse of these fields.
	 */
	public int sequence = 0;

	public int order    = 0;
	
	public int version  = 0;
	
	/** Set to true if in use. */
	public boolean inUse = false;	
}
