package com.talbeza.android.scotto.base;

import com.talbeza.android.motion.MotionResult;

/**
 * 複数のスイングをサンプリングした後に計算される統計量を保持するレコードクラス
 */
public class SwingRecord extends MotionResult {

	 /** スイング平均時間(秒) */
	public double accelY = 0.0;
	/** 最終終了方向 */
	public double accelZ = 0.0;
	/** 終了ブレ */
	public double accelX = 0.0;
	/** ヘッドスピード方向 */
	public double gyroX = 0.0;
	/** 方向平均偏差角度 */
	public double gyroY = 0.0;
	/** 軌道開始方向 */
	public double gyroZ2 = 0.0;
	/** 軌道終了方向 */
	public double magX = 0.0;
	/** フェースターン平均 */
	public double magY = 0.0;
	/** 平均開始ブレ */
	public double magZ = 0.0;
	/** フェースターン回転量平均 */
	public double pitch = 0.0;
	/** フェースターン回転量偏差 */
	public double roll = 0.0;
	/** フェースターン開始方向 */
	public double yaw = 0.0;
	/** フェースターン終了方向 */
	public double velocityX = 0.0;
	/** フェースアングル */
	public double velocityY = 0.0;
	/** かち上げ角 */
	public double velocityZ = 0.0;
	/** 偏心距離 */
	public double timeOffset = 0.0;
	/** 利き腕（左＝0、右＝1）*/
	public byte swingType = 0;
	/** 日時 */
	public long timestamp = 0L;
	/** ロフ */
	public double stepCount = 0.0;
	/** ライ */
	public double peakX = 0.0;
	/** ロフ角 */
	public double peakY = 0.0;
	/** ホゼル */
	public double peakZ = 0.0;
	/** フェースターン→終了軌道 */
	public double gyroZ = 0.0;
	/** フェースターン→始動軌道 */
	public double magnitude = 0.0;
	
	/** 可変角度 */
	@Deprecated
	public double s = 0.0;
	/** 可変長 */
	@Deprecated
	public double t = 0.0;
	/** KPI */
	@Deprecated
	public double u = 0.0;
	/** ヘッド距離(m) */
	public double minValue = Double.MAX_VALUE;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public SwingRecord(){
	}
	
	/**
	 * コピーコンストラクタ
	 * @param src コピー元
	 */
	public SwingRecord(SwingRecord src) {
		// Copies only accelY to timestamp and minValue; stepCount to magnitude and the deprecated
		// s, t, u keep their defaults.
		this.accelY = src.accelY;
		this.accelZ = src.accelZ;
		this.accelX = src.accelX;
		this.gyroX = src.gyroX;
		this.gyroY = src.gyroY;
		this.gyroZ2 = src.gyroZ2;
		this.magX = src.magX;
		this.magY = src.magY;
		this.magZ = src.magZ;
		this.pitch = src.pitch;
		this.roll = src.roll;
		this.yaw = src.yaw;
		this.velocityX = src.velocityX;
		this.velocityY = src.velocityY;
		this.velocityZ = src.velocityZ;
		this.timeOffset = src.timeOffset;
		this.swingType = src.swingType;
		this.timestamp = src.timestamp;
		this.minValue = src.minValue;
	}
	
	/**
	 * swingType is written to the sample's byte. Fields declared after timestamp, including
	 * minValue, are not carried over.
	 */
	public GsgRecord toSample(){
		GsgRecord sample = new GsgRecord();
		sample.firstValue = this.accelY;
		sample.secondValue = this.accelZ;
		sample.thirdValue = this.accelX;
		sample.fourthValue = this.gyroX;
		sample.fifthValue = this.gyroY;
		sample.sixthValue = this.gyroZ2;
		sample.seventhValue = this.magX;
		sample.eighthValue = this.magY;
		sample.ninthValue = this.magZ;
		sample.tenthValue = this.pitch;
		sample.eleventhValue = this.roll;
		sample.twelfthValue = this.yaw;
		sample.thirteenthValue = this.velocityX;
		sample.fourteenthValue = this.velocityY;
		sample.fifteenthValue = this.velocityZ;
		sample.sixteenthValue = this.timeOffset;
		sample.nineteenthValue = this.swingType;
		sample.eighteenthValue = this.timestamp;
		return sample;
	}
	
	/**
	 * Inverse of toSample: swingType is read from the sample's byte, and fields declared after
	 * timestamp keep their current values.
	 */
	public void copyFrom(GsgRecord sample){
		this.accelY = sample.firstValue;
		this.accelZ = sample.secondValue;
		this.accelX = sample.thirdValue;
		this.gyroX = sample.fourthValue;
		this.gyroY = sample.fifthValue;
		this.gyroZ2 = sample.sixthValue;
		this.magX = sample.seventhValue;
		this.magY = sample.eighthValue;
		this.magZ = sample.ninthValue;
		this.pitch = sample.tenthValue;
		this.roll = sample.eleventhValue;
		this.yaw = sample.twelfthValue;
		this.velocityX = sample.thirteenthValue;
		this.velocityY = sample.fourteenthValue;
		this.velocityZ = sample.fifteenthValue;
		this.timeOffset = sample.sixteenthValue;
		this.swingType = sample.nineteenthValue;
		this.timestamp = sample.eighteenthValue;
	}
}
