package com.talbeza.android.scotto.base;

/**
 * One sensor sample in a GSG file: ten shorts (20 bytes), in this order. Measurement fills it in
 * toFrame and reads it back in readFrom; GsgFileIo writes and reads it.
 */
public class GsgEntry {
	public short sequence;
	public short rawB;
	public short rawC;
	public short rawD;
	public short rawE;
	public short rawF;
	public short rawG;
	public short aux1;
	public short aux2;
	public short aux3;
}
