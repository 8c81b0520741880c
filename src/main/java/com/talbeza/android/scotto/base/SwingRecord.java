package com.talbeza.android.scotto.base;

import com.talbeza.android.motion.MotionResult;

/**
 * 複数のスイングをサンプリングした後に計算される統計量を保持するレコードクラス
 */
public class SwingRecord extends MotionResult {

	 /** スイング平均時間(秒) */
	public double a = 0.0;
	/** 最終終了方向 */
	public double b = 0.0;
	/** 終了ブレ */
	public double c = 0.0;
	/** ヘッドスピード方向 */
	public double d = 0.0;
	/** 方向平均偏差角度 */
	public double e = 0.0;
	/** 軌道開始方向 */
	public double f = 0.0;
	/** 軌道終了方向 */
	public double g = 0.0;
	/** フェースターン平均 */
	public double h = 0.0;
	/** 平均開始ブレ */
	public double i = 0.0;
	/** フェースターン回転量平均 */
	public double j = 0.0;
	/** フェースターン回転量偏差 */
	public double k = 0.0;
	/** フェースターン開始方向 */
	public double l = 0.0;
	/** フェースターン終了方向 */
	public double m = 0.0;
	/** フェースアングル */
	public double n = 0.0;
	/** かち上げ角 */
	public double o = 0.0;
	/** 偏心距離 */
	public double p = 0.0;
	/** 利き腕（左＝0、右＝1）*/
	public byte q = 0;
	/** 日時 */
	public long r = 0L;
	/** ロフ */
	public double x = 0.0;
	/** ライ */
	public double y = 0.0;
	/** ロフ角 */
	public double z = 0.0;
	/** ホゼル */
	public double w = 0.0;
	/** フェースターン→終了軌道 */
	public double A = 0.0;
	/** フェースターン→始動軌道 */
	public double B = 0.0;
	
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
	public double v = Double.MAX_VALUE;
	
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
		// Copies only a to r and v; x, y, z, w, A, B and the deprecated s, t, u keep their
		// defaults.
		this.a = src.a;
		this.b = src.b;
		this.c = src.c;
		this.d = src.d;
		this.e = src.e;
		this.f = src.f;
		this.g = src.g;
		this.h = src.h;
		this.i = src.i;
		this.j = src.j;
		this.k = src.k;
		this.l = src.l;
		this.m = src.m;
		this.n = src.n;
		this.o = src.o;
		this.p = src.p;
		this.q = src.q;
		this.r = src.r;
		this.v = src.v;
	}
	
	/**
	 * q is written to the sample's s. Fields declared after r, including v, are not carried over.
	 */
	public GsgRecord toSample(){
		GsgRecord sample = new GsgRecord();
		sample.a = this.a;
		sample.b = this.b;
		sample.c = this.c;
		sample.d = this.d;
		sample.e = this.e;
		sample.f = this.f;
		sample.g = this.g;
		sample.h = this.h;
		sample.i = this.i;
		sample.j = this.j;
		sample.k = this.k;
		sample.l = this.l;
		sample.m = this.m;
		sample.n = this.n;
		sample.o = this.o;
		sample.p = this.p;
		sample.s = this.q;
		sample.r = this.r;
		return sample;
	}
	
	/**
	 * Inverse of toSample: q is read from the sample's s, and fields declared after r keep their
	 * current values.
	 */
	public void copyFrom(GsgRecord sample){
		this.a = sample.a;
		this.b = sample.b;
		this.c = sample.c;
		this.d = sample.d;
		this.e = sample.e;
		this.f = sample.f;
		this.g = sample.g;
		this.h = sample.h;
		this.i = sample.i;
		this.j = sample.j;
		this.k = sample.k;
		this.l = sample.l;
		this.m = sample.m;
		this.n = sample.n;
		this.o = sample.o;
		this.p = sample.p;
		this.q = sample.s;
		this.r = sample.r;
	}
}
