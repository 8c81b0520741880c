/*
 * Filters the raw axes rawE, rawF and rawG of each Measurement in place, keeping one running value
 * per axis. reset zeroes those values, and every output is truncated to a whole number.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.led.Measurement;

/**
 * スイング解析用のセンサ値平滑化クラス
 */
class MotionSmoother {

	final SwingMotionAnalyzer analyzer;
	private float smoothedX;
	private float smoothedY;
	private float smoothedZ;
	
	/**
	 * コンストラクタ
	 * @param analyzer 親のSwingMotionAnalyzer
	 */
	public MotionSmoother(SwingMotionAnalyzer analyzer){
		this.analyzer = analyzer;
		reset();
	}
	
	private float smooth(short oldValue, float newValue) {
		/* 結果はshortに切り詰める */
		return (short) (int) (0.19999999f * oldValue + 0.8f * newValue);
	}
	
	/**
	 * 平滑化のための履歴をクリアする
	 */
	public void reset() {
		smoothedX = 0.0f;
		smoothedY = 0.0f;
		smoothedZ = 0.0f; 
	}

	/**
	 * 引数のセンサ値を平滑化して上書きする
	 * @param mr センサ値
	 */
	public void smoothSample(Measurement mr) {
		// The weight 0.8 falls on the previous smoothed value: raw 100 after reset gives 19, then
		// another 100 gives 35.
		smoothedX = smooth(mr.rawE, smoothedX);
		mr.rawE = (short)smoothedX;
		smoothedY = smooth(mr.rawF, smoothedY);
		mr.rawF = (short)smoothedY;
		smoothedZ = smooth(mr.rawG, smoothedZ);
		mr.rawG = (short)smoothedZ;
	}
}
