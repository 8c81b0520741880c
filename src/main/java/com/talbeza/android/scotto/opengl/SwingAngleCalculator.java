/*
 * Static helpers for drawing swing trajectories. setReferenceFaceAngle locates the address, top
 * and impact labels and reads four thresholds from resources. It then runs applyTakeBackAngles
 * followed by applyDownSwingAngles; each finds a shaft-horizontal record with findHorizontalLabel
 * and fills minValue between the fixed anchor angles with interpolateFaceAngles. createColors
 * selects one of two preset palettes and computeColor ramps between two of its colors depending on
 * the swing phase. The remaining helpers copy arrays into direct native-order buffers for GL,
 * mirror records across the Y axis, and thin records while keeping labelled ones.
 */
package com.talbeza.android.scotto.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class SwingAngleCalculator {
    public static double extrapolate(double swingDataPointPointValue, double swingDataPointRateValue) {
        // Moves the value a quarter of its distance from the rate value, in the direction away
        // from it: (2, 1) gives 2.25 and (1, 2) gives 0.75.
        return swingDataPointPointValue + (swingDataPointPointValue - swingDataPointRateValue) / 4;
    }

    /**
     * Returns from at or below f0, to at or above f1, and a linear blend in between. For example,
     * from 0 to 200 with a 0.5, f0 0 and f1 1 gives 100. The division runs only when f0 < a < f1,
     * so it never divides by zero.
     */
    public static float rampBetween(float from, float to, double a, double f0, double f1) {
        float ret = from;
        if (a >= f1) {
            ret = to;
        } else if (a > f0) {
            ret = (float) ((double) (float) ((a - f0) / (f1 - f0)) * (to - from) + from);
        } else {
            ret = from;
        }
        return ret;
    }

    /** 水平を判定した結果を返す.
     *  @param data 判定する計測データ.
     *  @param t0   判定を行う開始インデックス.
     *  @param t1   判定を行う終了インデックス(含まない).
     *  @param paramSet 設定値のセット.
     *  @return 判定したインデックス，判定できなかった場合は-1.
     **/
    private static int findHorizontalLabel(SwingRecord[] data, int t0, int t1, double[] paramSet) {
        double heightDifThreshold = paramSet[0];
        double headIsBackTheshold = paramSet[1];

        /** 条件を満たす点がない場合は水平なしと判定する. **/
        int horizontalLabel = -1;
        for (int ti = t0; ti < t1; ++ti) {
            double heightDif = Math.abs(data[ti].velocityZ - data[ti].yaw);
            if (heightDif < heightDifThreshold && data[ti].roll <= -headIsBackTheshold) {
                horizontalLabel = ti;
                // Tightening the threshold to each accepted difference leaves the qualifying index
                // with the smallest height difference. Because the test is a strict <, a tie keeps
                // the earlier index.
                heightDifThreshold = heightDif;
            }
        }

        return horizontalLabel;
    }

    /** Take Back部分の角度を補完する．
     * @param data 補完するデータ.
     * @param labels アドレス，トップ，インパクトの3つのラベル.
     * @param paramSet 設定値のセット.
     * @return 正常補完した場合は0，しなかった場合は-1.
     **/
    private static int applyTakeBackAngles(SwingRecord[] data, int[] labels, double[] paramSet) {
        int addressIndex = labels[0];
        int topIndex = labels[1];

        /** 角度の基準値. **/
        double shaftHorizontalAngle = paramSet[2];
        double topAngle = paramSet[3];

        /* アドレスまでは0とする. */
        for (int i = 0; i <= addressIndex; ++i) {
            data[i].minValue = 0.0;
        }

        /* 水平インデックスを求める. */
        int horizontalLabelOnTB = findHorizontalLabel(data,addressIndex + 1, topIndex, paramSet);
        if (horizontalLabelOnTB == -1) {
            /* 水平なし. */
            for (int i = addressIndex + 1; i < data.length; ++i) {
                data[i].minValue = 0.0;
            }
            return(-1);
        }

        Log.d("relativeFaceAngle", "horizontalLabelOnTB:" + horizontalLabelOnTB);

        /* アドレスからシャフトが水平までのローカル系.  */
        interpolateFaceAngles(data,addressIndex + 1, horizontalLabelOnTB,-shaftHorizontalAngle, 0.0);
        data[horizontalLabelOnTB].minValue = -shaftHorizontalAngle;

        /* シャフトが水平からトップまでのローカル系. */
        interpolateFaceAngles(data,horizontalLabelOnTB + 1, topIndex, -(topAngle - shaftHorizontalAngle), -shaftHorizontalAngle);
        data[topIndex].minValue = -topAngle;

        return (0);
    }

    /** アドレス，トップ，インパクト，フィニッシュに基準フェース角度を設定する.
     * @param context 入力値の設定値を取得するためのコンテキスト.
     * @param data 設定対象とデータ.
     **/
    public static void setReferenceFaceAngle(Context context, SwingRecord[] data) {
        // 先頭の値が Double.MAX_VALUE の場合のみ設定する
        if (!Utility.isSupported(context) || data[0].minValue != Double.MAX_VALUE) {
            return; // 基準フェース角を設定しない．
        }

        int addressIndex = -1;
        int topIndex = -1;
        int impactIndex = -1;
        // Keeps the last address and top seen before the first impact, then stops at that impact.
        for (int i = 0; i < data.length; ++i) {
            if (data[i].swingType == 0) { // アドレス
                addressIndex = i;
            } else if (data[i].swingType == 2) { // トップ
                topIndex = i;
            } else if (data[i].swingType == 4) { // インパクト
                impactIndex = i;
                break; // 設定値は取れたのでループを抜ける
            }
        }

        Log.d("relativeFaceAngle", "label address:" + addressIndex + ", top:" + topIndex + ", impact:" + impactIndex);

        // The labels must appear in the order address < top < impact; otherwise every record is
        // set to 0.
        if (addressIndex == -1 || topIndex == -1 || impactIndex == -1 || addressIndex >= topIndex || topIndex >= impactIndex) {
            /* 指定なし. */
            for (int i = 0; i < data.length; ++i) {
                data[i].minValue = 0.0;
            }
            return;
        }

        int[] labels = {addressIndex, topIndex, impactIndex};

        Resources resources = context.getResources();
        // The order is fixed and read by index elsewhere: [0] height-difference threshold, [1]
        // head-is-back threshold, [2] shaft-horizontal angle, [3] top angle.
        double[] paramSet = new double[4];
        paramSet[0] = Utility.parseDecimal(resources.getString(R.string.relative_face_angle_height_difference_threshold));
        paramSet[1] = Utility.parseDecimal(resources.getString(R.string.relative_face_angle_head_is_back_threshold));
        paramSet[2] = Utility.parseDecimal(resources.getString(R.string.relative_face_angle_refer_angle_at_shaft_horizontal));
        paramSet[3] = Utility.parseDecimal(resources.getString(R.string.relative_face_angle_refer_angle_at_top_of_swing));

        /* Take Back. */
        int result = applyTakeBackAngles(data,labels,paramSet);
        if (result != 0) {
            Log.d("relativeFaceAngle", "setReferenceFaceAngleOnTakeBack() return:" + result);
            return;
        }

        /* Down Swing. */
        result = applyDownSwingAngles(data,labels,paramSet);
        if (result != 0) {
            Log.d("relativeFaceAngle", "setReferenceFaceAngleOnDownSwing() return:" + result);
            return;
        }
    }

    /**
     * Writes data[t0..t1-1].minValue = b + a * (cumulative step length)/(total), with each step
     * weighted by the squared (pitch, roll, yaw) distance from the previous record. Because it
     * reads data[ti-1], t0 must be at least 1. The total includes the step into t1, so the value
     * a+b is left for the caller to set at t1. Example: squared steps 1, 1, 2 with a = -40 and b =
     * 0 give -10 and -20, and the caller then sets -40.
     */
    private static void interpolateFaceAngles(SwingRecord[] data, int t0, int t1, double a, double b) {
        double[] len = new double[t1 - t0 + 1];
        double totalSqLen = 0;
        Vector3 u = new Vector3();
        Vector3 v = new Vector3();
        Vector3 w = new Vector3();
        for (int ti = t0, di = 0; ti <= t1; ++ti, ++di) {

            u.x = data[ti-1].pitch;
            u.z = data[ti-1].yaw;
            u.y = data[ti-1].roll;

            v.x = data[ti].pitch;
            v.z = data[ti].yaw;
            v.y = data[ti].roll;

            w.x = v.x - u.x;
            w.y = v.y - u.y;
            w.z = v.z - u.z;

            len[di] = Math.abs(w.lengthSquared());
            totalSqLen += len[di];
        }

        // 累積した区間長に比例して b から a だけ変化させる
        double rate = a / totalSqLen;
        double sum = 0.0;
        for (int ti = t0, di = 0; ti < t1; ++ti, ++di) {
            sum += len[di];
            // sum already includes the current step, so even the first record moves away from b.
            data[ti].minValue = rate * sum + b;
        }
    }


    /** Down Swing部分の角度を補完する．
     * @param data 補完するデータ.
     * @param labels アドレス，トップ，インパクトの3つのラベル.
     * @param paramSet 設定値のセット.
     * @return 正常補完した場合は0，しなかった場合は-1.
     **/
    private static int applyDownSwingAngles(SwingRecord[] data, int[] labels, double[] paramSet) {
        int topIndex = labels[1];
        int impactIndex = labels[2];

        /** 角度の基準値. **/
        double shaftHorizontalAngle = paramSet[2];
        double topAngle = paramSet[3];

        /* 水平インデックスを求める. */
        int horizontalLabelOnDS = findHorizontalLabel(data,topIndex + 1, impactIndex, paramSet);
        if (horizontalLabelOnDS == -1) {
            /* 水平なし. */
            for (int i = topIndex + 1; i < data.length; ++i) {
                data[i].minValue = 0.0;
            }
            return(-1);
        }

        Log.d("relativeFaceAngle", "horizontalLabelOnDS:" + horizontalLabelOnDS);

        /* トップからシャフトが水平までのローカル系.  */
        double startAngle = -(shaftHorizontalAngle - topAngle);
        interpolateFaceAngles(data,topIndex + 1, horizontalLabelOnDS, startAngle, -topAngle);
        data[horizontalLabelOnDS].minValue = -shaftHorizontalAngle;

        /* シャフトが水平からインパクトまでのローカル系. */
        double endAngle = -(0.0 - shaftHorizontalAngle);
        interpolateFaceAngles(data,horizontalLabelOnDS + 1, impactIndex, endAngle, -shaftHorizontalAngle);
        data[impactIndex].minValue = 0.0;

        /* インパクト以降は0とする. */
        for (int i = impactIndex + 1; i < data.length; ++i) {
            data[i].minValue = 0.0;
        }
        return(0);
    }

    /**
     * Unpacks parameter color slots 1–6 into 24 floats in the range 0–255, grouped as r, g, b, a
     * for each color; computeColor reads them in pairs by offset.
     */
    private static float[] createDefaultColors(double delta, int frameNumber, Resources res, int takeBackIndex, int impactIndex) {
        int top = ParameterActivity.getColorValue(1);
        int tb = ParameterActivity.getColorValue(2);
        int ds = ParameterActivity.getColorValue(3);
        int is = ParameterActivity.getColorValue(4);
        int fs = ParameterActivity.getColorValue(5);
        int ps = ParameterActivity.getColorValue(6);
        float[] colorValues = {
                Color.red(top),Color.green(top),Color.blue(top),Color.alpha(top),
                Color.red(tb),Color.green(tb),Color.blue(tb),Color.alpha(tb),
                Color.red(ds),Color.green(ds),Color.blue(ds),Color.alpha(ds),
                Color.red(is),Color.green(is),Color.blue(is),Color.alpha(is),
                Color.red(fs),Color.green(fs),Color.blue(fs),Color.alpha(fs),
                Color.red(ps),Color.green(ps),Color.blue(ps),Color.alpha(ps)
        };
        return computeColor(delta, frameNumber, res, takeBackIndex, impactIndex, colorValues);
    }

    /**
     * altColor chooses slots 10–15 instead of 1–6; both paths share computeColor.
     */
    public static float[] createColors(double delta, int frameNumber, Resources res, int takeBackIndex, int impactIndex, boolean altColor) {
        if (altColor) {
            return createAltColors(delta, frameNumber, res, takeBackIndex, impactIndex);
        }else {
            return createDefaultColors(delta, frameNumber, res, takeBackIndex, impactIndex);
        }
    }

    /**
     * Frames up to takeBackIndex ramp from color 0 to color 1 using delta bounds 19/20; frames up
     * to impactIndex ramp from color 2 to 3 using 21/22; later frames ramp from 4 to 5 using
     * 23/24. Only red, green and blue reach the result.
     */
    private static float[] computeColor(double delta, int frameNumber, Resources res, int takeBackIndex, int impactIndex, float[] colorValues) {
        float[] values = new float[3];
        float valueR,valueG,valueB;

        if (frameNumber <= takeBackIndex) {
            double deltaFrom = ParameterActivity.getDoubleValue(19);
            double deltaTo = ParameterActivity.getDoubleValue(20);
            valueR = rampBetween(colorValues[0], colorValues[0 + 4], delta, deltaFrom, deltaTo);
            valueG = rampBetween(colorValues[1], colorValues[1 + 4], delta, deltaFrom, deltaTo);
            valueB = rampBetween(colorValues[2], colorValues[2 + 4], delta, deltaFrom, deltaTo);
        } else if (frameNumber <= impactIndex) {
            double deltaFrom = ParameterActivity.getDoubleValue(21);
            double deltaTo = ParameterActivity.getDoubleValue(22);
            valueR = rampBetween(colorValues[0 + 8], colorValues[0 + 12], delta, deltaFrom, deltaTo);
            valueG = rampBetween(colorValues[1 + 8], colorValues[1 + 12], delta, deltaFrom, deltaTo);
            valueB = rampBetween(colorValues[2 + 8], colorValues[2 + 12], delta, deltaFrom, deltaTo);
        } else {
            double deltaFrom = ParameterActivity.getDoubleValue(23);
            double deltaTo = ParameterActivity.getDoubleValue(24);
            valueR = rampBetween(colorValues[0 + 16], colorValues[0 + 20], delta, deltaFrom, deltaTo);
            valueG = rampBetween(colorValues[1 + 16], colorValues[1 + 20], delta, deltaFrom, deltaTo);
            valueB = rampBetween(colorValues[2 + 16], colorValues[2 + 20], delta, deltaFrom, deltaTo);
        }
        // Dividing by 256 maps 255 to about 0.996, so a full channel stays just under 1.
        values[0] = valueR/256.0f;
        values[1] = valueG/256.0f;
        values[2] = valueB/256.0f;
        return values;
    }

    private static float[] createAltColors(double delta, int frameNumber, Resources res, int takeBackIndex, int impactIndex) {
        int top = ParameterActivity.getColorValue(10);
        int tb = ParameterActivity.getColorValue(11);
        int ds = ParameterActivity.getColorValue(12);
        int is = ParameterActivity.getColorValue(13);
        int fs = ParameterActivity.getColorValue(14);
        int ps = ParameterActivity.getColorValue(15);
        float[] colorValues = {
                Color.red(top),Color.green(top),Color.blue(top),Color.alpha(top),
                Color.red(tb),Color.green(tb),Color.blue(tb),Color.alpha(tb),
                Color.red(ds),Color.green(ds),Color.blue(ds),Color.alpha(ds),
                Color.red(is),Color.green(is),Color.blue(is),Color.alpha(is),
                Color.red(fs),Color.green(fs),Color.blue(fs),Color.alpha(fs),
                Color.red(ps),Color.green(ps),Color.blue(ps),Color.alpha(ps)
        };
        return computeColor(delta, frameNumber, res, takeBackIndex, impactIndex, colorValues);
    }

    /**
     * Converts to 16.16 fixed point: 1.5 becomes 98304, fractions below 1/65536 truncate toward
     * zero, and values beyond about ±32768 saturate when cast to int.
     */
    public static IntBuffer toFixedPointBuffer(float[] data) {
        int nbytes = data.length * 4;
        // Direct native-order memory is required for GL pointer calls, and resetting the position
        // to 0 lets GL read from the start.
        ByteBuffer bb = ByteBuffer.allocateDirect(nbytes);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer intBuffer = bb.asIntBuffer();
        int[] intArray = new int[data.length];
        for (int i = 0; i < data.length; ++i) {
            intArray[i] = (int) (data[i] * 65536);
        }
        intBuffer.put(intArray);
        intBuffer.position(0);
        return intBuffer;
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        int nbytes = data.length * 4;
        ByteBuffer bb = ByteBuffer.allocateDirect(nbytes);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = bb.asFloatBuffer();
        floatBuffer.put(data);
        floatBuffer.position(0);
        return floatBuffer;
    }

    public static IntBuffer toIntBuffer(int[] data) {
        int nbytes = data.length * 4;
        ByteBuffer bb = ByteBuffer.allocateDirect(nbytes);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer intBuffer = bb.asIntBuffer();
        intBuffer.put(data);
        intBuffer.position(0);
        return intBuffer;
    }

    public static ShortBuffer toShortBuffer(short[] data) {
        int nbytes = data.length * 2;
        ByteBuffer bb = ByteBuffer.allocateDirect(nbytes);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = bb.asShortBuffer();
        shortBuffer.put(data);
        shortBuffer.position(0);
        return shortBuffer;
    }

    /** ミラーポイントを生成. **/
    public static SwingRecord[] mirrorPoints(SwingRecord[] records) {
        SwingRecord[] mirrors = new SwingRecord[records.length];
        for (int i = 0; i < records.length; ++i) {
            mirrors[i] = new SwingRecord(records[i]); // コピー
            mirrors[i].roll = -mirrors[i].roll;
            mirrors[i].velocityY = -mirrors[i].velocityY;
        }
        return mirrors;
    }

    /** step ごとに間引く．間の点でもトップとインパクトのラベルは残す. **/
    public static SwingRecord[] downsample(SwingRecord[] records, int step) {
        // Keeps each step-th record plus any top (2) or impact (4) record between them. Strides
        // start below count: with count = 10 and step = 3 they start at 0, 3, 6 and 9, so every
        // index is examined.
        int count = records.length;
        List<SwingRecord> sr = new ArrayList<SwingRecord>(records.length);
        // step must be at least 1: with 0 the index never advances, and with 1 the inner loop
        // never runs, so every record is kept.
        for (int index = 0; index < count; index += step) {
            sr.add(records[index]);

            for (int i = 1; i < step && index + i < count; ++i) {
                if (records[index + i].swingType == 4 || records[index + i].swingType == 2) {
                    sr.add(records[index + i]);
                }
            }
        }
        return Utility.toSampleArray(sr);
    }

}
