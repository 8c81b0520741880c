package com.talbeza.android.scotto.base;

/**
 * One analysed frame in a GSG file: 17 doubles, a long and a byte (145 bytes). SwingRecord fills
 * it in toSample and reads it back in copyFrom; GsgFileIo writes and reads it.
 */
public class GsgRecord {
	public double firstValue;
	public double secondValue;
	public double thirdValue;
	public double fourthValue;
	public double fifthValue;
	public double sixthValue;
	public double seventhValue;
	public double eighthValue;
	public double ninthValue;
	public double tenthValue;
	public double eleventhValue;
	public double twelfthValue;
	public double thirteenthValue;
	public double fourteenthValue;
	public double fifteenthValue;
	public double sixteenthValue;
	public double seventeenthValue;
	public long eighteenthValue;
	public byte nineteenthValue;
}
