package com.talbeza.android.scotto.base;

/**
 * The 18-byte club settings block of a GSG file: two type bytes and four floats, in this order.
 * ClubProperties fills it in toSnapshot and reads it in fromSnapshot; GsgFileIo writes and reads it.
 */
public class DataMigrationTask {
	public byte[] types = new byte[2];
	public float loft;
	public float lie;
	public float face;
	public float shaftLength;
}
