package com.talbeza.android.scotto.base;

/**
 * Result of one swing analysis. SwingMotionAnalyzer.analyzeSwing fills it from the records at
 * address and impact; SwingMotionMonitor adjusts the indices, and MeasurePrepareActivity stores
 * the values in swingtb.
 */
public class SwingResult {
	/** false when analysis or validation failed; message then says why */
	public boolean valid = true;
	public String message;

	/** record indices of address (swing begin), top and impact */
	public int beginIndex;
	public int topIndex;
	public int impactIndex;

	/** at address: accelX, accelY, accelZ of the record */
	public double addressFaceAngle;
	public double addressLoftAngle;
	public double addressLieAngle;

	/** at impact: accelX, accelY, accelZ of the record */
	public double faceAngle;
	public double impactLoftAngle;
	public double impactLieAngle;
	/** at impact: magX, magY, magZ of the record, and magZ / magX */
	public double swingSpeed;
	public double wristSpeed;
	public double headRoundSpeed;
	public double wristTurnCoefficient;
	/** at impact: gyroX, gyroY, gyroZ2 of the record */
	public double udHeadDegree;
	public double lrHeadDegree;
	public double frHeadDegree;

	/** seconds from address to top and from top to impact */
	public double backswingTempo;
	public double downswingTempo;

	/** 0 in-side-out, 1 in-side-in, 2 out-side-in (from gyroY at impact) */
	public int swingArcType;
	/** 0 upper, 1 down, 2 level blow (from gyroX at impact) */
	public int impactType;
}
