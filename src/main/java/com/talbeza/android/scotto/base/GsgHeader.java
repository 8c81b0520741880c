package com.talbeza.android.scotto.base;

/**
 * The 60-byte device header of a GSG file, in this order: four ints, a long and nine ints.
 * SensorProperties fills and reads it; GsgFileIo writes and reads it.
 */
public class GsgHeader {
	public int pitch;
	public int roll;
	public int yaw;
	public int accuracy;
	public long timestamp;
	public int mode;
	public int range;
	public int minValue;
	public int maxValue;
	public int offset;
	public int scale;
	public int type;
	public int count;
	public int index;
}
