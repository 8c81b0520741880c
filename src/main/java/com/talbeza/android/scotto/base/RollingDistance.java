/*
 * Computes a distance by passing six caller values plus one fixed coefficient to a native routine
 * in the Eagle library.
 */
package com.talbeza.android.scotto.base;

/**
 * nativeコードの読み込み.
 */
public class RollingDistance {
    static {
        // Loading Eagle here too lets this class work without Key; a repeat load of the same
        // library name is ignored.
        System.loadLibrary("Eagle"); // nativeコードファイルからnativeライブラリを読み込む
    }

    /**
     * 距離の算出
     */
    public static double rollingDistance(double r, double s, double r_main, double body, double tilt, double l) {
        // The fixed 0.1832 goes in as miu, and l moves from last to second place to match the
        // native parameter order.
        return RollingDistance.calculate(0.1832, l, r, s, r_main, body, tilt);
    }
    private static native double calculate(double miu, double l, double r, double s, double r_main, double body, double tilt);
}
