/*
 * Builds a 3x3 rotation from three angles in radians plus a fourth angle solved from them. Of the
 * two solutions, it picks the one that keeps the angle sequence smooth from frame to frame. The
 * constructor does all the work; getAngle and getElement only read the results, with getElement
 * indexed row first, then column.
 */
package com.talbeza.android.scotto.opengl;

/**
 * クラブフェースの回転行列。
 */
public class RotationMatrix {
	
	private double angle;
	private double[][] matrix; //回転行列
	
	/**
     * 回転行列を構築する。
     * 回転角は前回・前々回の回転角から予測される値に近い方の解を採用する。
     */
	public RotationMatrix (
			double accelYRadian,//α
			double gyroZ2Radian,//β
			double accelXRadian,//σ
			double prevAngle, double prev2Angle) {
		this.matrix = new double[3][3];
		// 回転行列の各要素のsin, cos.
		double accelXSinBase = Math.sin(accelXRadian);
		double accelXCosBase = Math.cos(accelXRadian);
		double accelYSinBase = Math.sin(accelYRadian);
		double accelYCosBase = Math.cos(accelYRadian);
		double gyroZ2SinBase = Math.sin(gyroZ2Radian);
		double gyroZ2CosBase = Math.cos(gyroZ2Radian);

		double yy = accelYSinBase * gyroZ2SinBase;
		
		double xx = - accelYCosBase * gyroZ2CosBase * accelXCosBase;
		double xy = accelYCosBase * gyroZ2CosBase * accelXSinBase;

		double xx2, ay, ay2, mag, candidate0, candidate1, diffRatio;
		xx2 = Math.abs(xx);
		ay = Math.signum(xx); // xの符号(-1,0,1)
		ay2 = Math.signum(xy); // yの符号
		mag = Math.sqrt(xx * xx + xy * xy);
		
		// mag is the length of (xx, xy). Below 1e-10 the ratios that follow would divide by almost
		// nothing, so the angle falls back to zero.
		if(-1e-10 < mag && mag < 1e-10) { //ほぼ0なら回転角は0とする
		    angle = 0;
		    
		}
		else {
		    // ang0 lies in 0..π/2, because xx2 is |xx| and mag is never smaller than |xx|.
		    double ang0 = Math.acos(xx2 / mag);

		    // asinの引数を-1.0～1.0に収める
		    double ratio = ay * yy / mag;
		    if (ratio < -1.0) ratio = -1.0;
		    if (ratio > 1.0) ratio = 1.0;

		    candidate0 = Math.asin(ratio) - ay * ay2 * ang0;

		    // 候補をprevAngle±πの範囲に収める
		    while (candidate0 < prevAngle - Math.PI) candidate0 += Math.PI * 2;
		    while (candidate0 > Math.PI + prevAngle) candidate0 -= Math.PI * 2;
		    
		    // The second asin solution is π minus the principal value, with the same ang0 offset,
		    // wrapped the same way.
		    candidate1 = Math.PI - Math.asin(ratio) - ay * ay2 * ang0;
		    
		    while (candidate1 < prevAngle - Math.PI) candidate1 += Math.PI * 2;
		    while (candidate1 > Math.PI + prevAngle) candidate1 -= Math.PI * 2;
		    
		    // prevAngle + diffRatio linearly predicts this frame's angle. For example, prev 1.0
		    // and prev2 0.8 predict 1.2, and the candidate nearer 1.2 wins; on a tie, candidate1
		    // is taken.
		    diffRatio = prevAngle - prev2Angle;
		    
		    // 前回の変化量から予測される角度に近い方を採用
		    angle = (Math.abs(candidate0 - prevAngle - diffRatio) < Math.abs(candidate1 - prevAngle - diffRatio)) ? candidate0 : candidate1;
		}

		// ここから上で出た答えをもとに最終回転行列を計算
		double cosAngle = Math.cos(angle);
		double sinAngle = Math.sin(angle);
		
		// The chosen angle enters only the first and third columns; the middle column depends
		// solely on the three input angles.
		matrix[0][0] = gyroZ2CosBase * cosAngle;
		matrix[1][0] = gyroZ2CosBase * sinAngle;
		matrix[2][0] = gyroZ2SinBase;

		matrix[0][1] = -accelYCosBase * accelXSinBase;
		matrix[1][1] = accelYCosBase * accelXCosBase;
		matrix[2][1] = accelYSinBase;

		matrix[0][2] = accelYSinBase * gyroZ2CosBase * sinAngle - accelYCosBase * gyroZ2SinBase * accelXCosBase;
		
		matrix[1][2] = -accelYSinBase * gyroZ2CosBase * cosAngle - gyroZ2SinBase * accelYCosBase * accelXSinBase;
		
		matrix[2][2] = sinAngle * (accelYCosBase * gyroZ2CosBase) * accelXSinBase + cosAngle * (accelYCosBase * gyroZ2CosBase) * accelXCosBase;
		
	}
	
	public double getAngle() {
		return this.angle;
	}
	
	public double getElement(int i, int j) {
		return this.matrix[i][j];
	}
	
}
