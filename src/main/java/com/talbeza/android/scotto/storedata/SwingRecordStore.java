/*
 * Process-wide singleton that keeps a list of SwingRecord entries and assigns each one a slot from
 * a fixed pool of seven. addRecord takes the lowest free slot, and clear empties the list and
 * frees every slot. addRecord, setSortMode, getRecords and clear all synchronize on the store.
 */
package com.talbeza.android.scotto.storedata;

import java.util.ArrayList;

/**
 * Stores all swing records internally.
 * 
 *
 */
public class SwingRecordStore 
{
	private static SwingRecordStore instance = new SwingRecordStore();
	private ArrayList records = new ArrayList();
	private int lastId = 0;	
	private int count = 0;
	private int sortMode = 0;
	private RecordSlot slots[] = new RecordSlot[7];

	private SwingRecordStore()
	{
		for(int i=0; i < slots.length; i++)
		{
			slots[i] = new RecordSlot();
		}
	}
	
	public static SwingRecordStore getInstance()
	{
		return instance;
	}
	
	private int findFreeSlot()
	{
		// With all seven slots taken, the slot handed out last is reused, so an eighth add after
		// seven gets slot 6 again.
		int slot = lastId;
		for(int i=0; i < slots.length; i++)
		{
			if(slots[i].inUse == false)
			{
				slot = i;
				break;
			}
		}
		return slot;
	}
	
	public synchronized ArrayList addRecord(int id, String userName, String date, int flags, com.talbeza.android.scotto.base.SwingRecord shots[])
	{
		SwingRecord rec = new SwingRecord();
		// flags is stored as the record's sequence.
		rec.sequence = flags;
		rec.dataId	 = id; 
		rec.userName = userName;
		rec.date     = date;
		rec.slot  	 = findFreeSlot();
		rec.shots    = shots;
		slots[rec.slot].inUse = true;
		lastId = rec.slot;
		
		if(records == null)
		{
			records = new ArrayList();
		}
		records.add(rec);
		// Returns the live list rather than a copy, so callers see later adds and clears.
		return records;
	}
	
	public synchronized void setSortMode(int mode)
	{
		sortMode = mode;
	}
	
	public synchronized ArrayList getRecords()
	{
		return records;
	}
	
	public synchronized void clear()
	{
		records.clear();
		lastId = 0;
		count  = 0;

		for(int i=0; i < slots.length; i++)
		{
			slots[i].inUse = false;
		}

	}
}
