/*
 * Buffers incoming sensor samples until the device is held still, picks up an impact from a sudden
 * jump in getAccelY, and locates the swing top from gyroZ trends before that impact. A stillness
 * check runs each time the buffer is full: addSample standard-deviation tests the buffered window
 * through staged thresholds, then applies three posture checks, and returns a status code. After
 * that, startSwingAnalysis primes the native Eagle library, convertSamples feeds each sample
 * through it to build SwingRecords, and analyzeSwing labels swing segments and fills a
 * SwingResult. The single shared instance keeps the buffer, threshold stage, impact and top
 * positions, cutoff sequence and club setup between these calls, and reset() must run before
 * recordSample or finish because it creates the recorder.
 */
package com.talbeza.android.scotto.base;

import android.util.Log;

import com.talbeza.android.scotto.measure.WaveView;
import com.talbeza.android.scotto.misc.AppVersion;
import com.talbeza.android.scotto.misc.RegionCode;
import com.talbeza.android.scotto.setting.MeasureResultChangeActivity;
import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.LedController;
import com.talbeza.android.led.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * サンプルデータを受け取り、スイング解析処理の開始タイミングを制御する。
 * 対象となるスイングの各種イベント発生時刻を算出し、外部に提供する。
 */
public class SwingMotionAnalyzer {

    private boolean enabled = false;//trueの場合はスイングデータの検証を省略する

    /**
     * Guards initNative and finish so Eagle_Init and Eagle_Fin each run once per init/finish
     * cycle.
     */
    private boolean initialized = false;//ネイティブ初期化済みか
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static SwingMotionAnalyzer instance = new SwingMotionAnalyzer();

    // 打撃検出用の各パラメータ
    private short lastAngle = Short.MIN_VALUE;//前回フレームの角度
    private short minAngle = 0x7fff;

    /**
     * Set as a side effect of isSwingStart to the index of the lowest gyroZ seen while walking
     * back from the impact; once it is not -1, hasTopCandidate reuses it until reset() clears it.
     */
    private int topPos = -1;//スイングトップ探索の起点位置

    /**
     * Holds the first detected impact only: detectImpact stops looking once this is set, and only
     * reset() returns it to -1.
     */
    private int impactPos = -1;//インパクト位置

    /**
     * Kept equal to samples.size() by adjusting it next to every add and remove, so addSample can
     * test the fill level without locking the list.
     */
    private int sampleCount = 0;
    /**
     * Sequence number of the previous sample seen by checkData, used to predict the next one.
     */
    private int lastFrameNo = 0;//前回サンプルのフレーム番号

    /**
     * Shared window of recent samples; every access is wrapped in synchronized(samples) in
     * addition to the method locks.
     */
    private ArrayList samples = new ArrayList();//直近のサンプルデータ

    /**
     * Window size that triggers an evaluation in addSample. After each evaluation half of it is
     * dropped. For example, the first check runs on the call that finds 100 samples, leaves 51,
     * and the next check comes 49 samples later, so windows overlap.
     */
    private static final int NUM_FRAMES = 100;//判定に使うサンプル数

    /**
     * Minimum absolute getAccelY change between two frames that detectImpact treats as an impact;
     * resetWithAddress restores it to 200.
     */
    private int angleJumpThreshold = 200;//角度の飛びの閾値

    // 標準偏差の閾値（段階的に緩和する）
    private static final double[] lowSpeedThresholds = {60, 50, 40, 30, 20, 20};
    /**
     * Each entry is the per-axis deviation limit for one stage: a passing window moves
     * summarizeSamples to the next entry, and only a pass at the last entry yields an averaged
     * sample. So with the high set a window must stay within 100, 90, 80, 70, 60 and then 60 on
     * six passing evaluations.
     */
    private static final double[] highSpeedThresholds = {100, 90, 80, 70, 60, 60};


    /**静止に近い状態が続いているフレーム数*/
    private int stableCount = 0;

    //この値より小さいシーケンス番号のデータは減衰させて解析する
    private int cutoffCn = 0;

    //ネイティブライブラリのロード
    static {
        // Runs once at class initialisation; every native Eagle_* method below depends on this
        // library being loaded.
        System.loadLibrary("Eagle");
    }

    //インパクト／アドレスの参考値
    private int impactGuess = 0;
    /**
     * Updated only by updateAddressCandidates; findSwingTop uses it as the gyroZ level that bounds
     * the backward search for the top.
     */
    private int addressGuess = 0;
    /**
     * Largest absolute level value, as returned by LedController.computeLevelValue, for which a
     * raw reading is accepted as a new guess.
     */
    private static final double impactCandidatePM = 3.3;

    /**
     * 外部からEagleライブラリのバージョンを取得する
     * @return バージョン
     */
    protected static native int Eagle_GetVersion();
    /**
     * 外部からEagleライブラリのバージョンを取得する
     * @return バージョン
     */
    public static int getNativeVersion() {
        // Logs the native version under the tag VERSION before returning it unchanged.
        int result = Eagle_GetVersion();
        Log.d("VERSION", "Eagle version:"+result);
        return result;
    }


    /**十分な速度があるかを判定する際の閾値*/
    private static long radiusThreshold = 250;
    /**
     * Limits for hasEnoughHighSpeed: a sample counts when its gyro vector length exceeds
     * radiusThreshold (250) or twice it (500), and at least minOuterPercent and minInnerPercent of
     * samples must do so respectively.
     */
    private static double minOuterPercent = 20.0;
    private static double minInnerPercent = 10.0;
    /**
     * Calls with fewer samples than this are rejected by hasEnoughHighSpeed before any counting.
     */
    private static int minSampleCount = 2000;

    /**
     * Club type from ClubProperties.getTypeCode; updateAddressCandidates masks it with 0xc to pick
     * the direction passed to computeLevelValue.
     */
    private int clubTypeCode = 0;

    /**
     * Created with this analyzer in reset(), and only there, then reused; recordSample and finish
     * dereference it.
     */
    MotionSmoother recorder ;

    /**
     * Returns true at once if a top search start is already known; otherwise runs isSwingStart,
     * which fills topPos as a side effect and returns true whenever the impact is known and at
     * least 51 samples follow it.
     */
    private boolean hasTopCandidate(Measurement[] measurements){
        if (topPos != -1){
            return true;
        } else {
            //スイングトップ探索の起点を推定する
            return isSwingStart(measurements, impactPos);
        }
    }

    /**
     * Synchronized because it reads impactPos and topPos, which detectImpact, isSwingStart and
     * reset also change. Returns -1 when no start point can be established.
     */
    public synchronized int getSwingTop(Measurement[] measurements){
        if (hasTopCandidate(measurements)){
            return findSwingTop(measurements, impactPos, topPos);
        } else {
            return -1;
        }
    }

    /**
     * Uses the forward scan of searchTopOfSwingPos from topPos towards the impact instead of the
     * backward search used by getSwingTop.
     */
    public synchronized int getSwingTopAt(Measurement[] measurements, int endPos){
        if (hasTopCandidate(measurements)){
            return searchTopOfSwingPos(measurements, impactPos, topPos, endPos);
        } else {
            return -1;
        }
    }

    /*============================================================
     *     内部計算用の値
     *============================================================ */
    private int DIRECTION_DOWN = 1;
    /**
     * Codes returned by classifyOverallSwing; addSample rejects a window classified as
     * DIRECTION_UP with status -2.
     */
    private int DIRECTION_UP = -1;
    private int DIRECTION_NONE = 0;

    /**
     * Codes returned by classifyPathType; addSample rejects PATH_INSIDE with status -1.
     */
    private int PATH_OUTSIDE = 1;
    private int PATH_INSIDE = -1;
    private int PATH_NONE = 0;

    /**
     * Codes returned by classifyLateralSwing; addSample rejects LATERAL_SMALL with status -3.
     */
    private int LATERAL_LARGE = 1;
    private int LATERAL_SMALL = -1;

    /**
     * Active stage table; resetWithAddress sets it back to highSpeedThresholds.
     */
    private double[] thresholds = highSpeedThresholds;//閾値
    /**
     * Current stage within thresholds. It advances on a passing window and returns to 0 after an
     * accepted window or resetWithAddress.
     */
    private int thresholdIndex = 0;

    /**
     * Multiplies the first stage limit to get the full-scale deviation for WaveView: with limit
     * 100 the scale is 200, so a largest deviation of 50 shows as amplitude 25.
     */
    private static final double ThreholdScale = 2.0;

    /*============================================================
     *     スイングモーション解析 関連
     *============================================================ */
    private RangeListener listener = null;
    /*============================================================
     *     プライベートメソッド
     *============================================================
     */

    private SwingMotionAnalyzer() {
        //隠蔽
    }

    public static SwingMotionAnalyzer getInstance(){
        return instance;
    }

    /**
     * Both raw readings are judged independently, so one guess can change while the other keeps
     * its previous value. addSample calls this with the averaged sample's gyroX and gyroZ.
     */
    private void updateAddressCandidates(int impactRaw, int addressRaw){
        //基準値に近い場合のみ候補を更新する
        int direction = clubTypeCode & 0xc;
        double impactPM = LedController.computeLevelValue(direction, impactRaw);
        double addressPM = LedController.computeLevelValue(direction, addressRaw);
        if (Math.abs(impactPM) < impactCandidatePM) {
            impactGuess = impactRaw;
        }
        if (Math.abs(addressPM) < impactCandidatePM) {
            addressGuess = addressRaw;
        }
    }


    /**
     * Combines two candidates and returns the later index. The first is where gyroZ, walking back
     * from startAt, first reaches addressGuess, or -1. The second comes from findTopBeforeImpact.
     * For example, candidates 120 and 135 give 135, and if both are -1 the result is -1.
     */
    private int findSwingTop(Measurement[] measurements, int impactPos_, int startAt){
        int length = measurements.length;
        int result = -1;
        if (impactPos_ != -1 && startAt != -1 && length >= impactPos_ && length >= startAt){
            //TOPの条件１ アドレスの参考値以上となる位置まで遡る
            int i;
            for (i = startAt; i >= 0; i--){
                if (measurements[i].getGyroZ()>=addressGuess) break;
            }
            if (i<0){
                i = -1;
            }
            //TOPの条件２　インパクト前の傾きから求めた位置
            int candidate = findTopBeforeImpact(measurements, impactPos_, startAt);
            result = (candidate > i)?candidate:i;
        }
        return (result  != -1)?result:-1;
    }

    /**
     * Scans forward from startAt up to but excluding the impact and returns the first index with
     * gyroZ at or above zero. It returns -1 if there is none or the impact is at index 5 or
     * earlier, and logs a warning when the impact or start is unset.
     */
    private int searchTopOfSwingPos(Measurement[] measurements, int impactPos_, int startAt, int endPos){
        int length = measurements.length;
        int result = -1;
        if (impactPos_ != -1 && startAt != -1 && length >= impactPos_ && length >= startAt){
            if (impactPos_ > 5){
                //起点からインパクトまでで最初に値が0以上となる位置
                for (int i = startAt; i < impactPos_; i++){
                    if (measurements[i].getGyroZ() >= 0){
                        return i;
                    }
                }
            }
        } else {
            SensorLogger.getInstance("UT").warn("searchTopOfSwingPos argument error. impact=" + impactPos_ + " peek=" + startAt);
        }
        return result;
    }


    /** インパクト前にスイングトップの候補位置を探す*/
    private int findTopBeforeImpact(Measurement[] measurements, int impactPos_, int startAt){
        int length = measurements.length;
        int result = -1;
        if (impactPos_ != -1 && startAt != -1 && length >= impactPos_ && length >= startAt){
            int risingCount = 0;
            int i = startAt;
            // 傾きが正の状態が50回続く位置まで遡る
            while (true){
                if (i < 0){
                    i = -1;
                    break;
                }
                double difference = indexedInclination(measurements, i);
                // The count is tested before the decrement, so when the run completes i sits one
                // index below the last of the 50 positive positions.
                if (risingCount >= 50){
                    break;
                }
                i--;
                risingCount = (difference > 0) ? risingCount + 1 : 0;
            }
            if (i != -1){
                // 傾きが0以下かつ値が小さい位置を探す
                for (; i>=0 ;i--){
                    double difference = indexedInclination(measurements, i);
                    if (difference <= 0 && Math.abs(measurements[i].getGyroZ())<500){
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** 指定位置から30サンプル分の平均の傾き*/
    private double indexedInclination(Measurement[] buffer, int position){
        double slope = 0.0;
        for (int i=position; i<position + 30 - 1; i++){
            slope = slope + buffer[i].getGyroZ() - buffer[i + 1].getGyroZ();
        }
        return slope/30.0;
    }


    /**
     * Arguments arrive from analyzeSwing as impact, address and top. All records start at -1,
     * which is left only before the address. Then address gets 0, up to the top 1, top 2, up to
     * the impact 3, impact 4, after it 5. For example, address 10, top 40, impact 60 in 70 records
     * gives -1 for 0–9 and 5 for 61–69. Returns false without touching records if the order 0 ≤
     * address ≤ top ≤ impact < length fails.
     */
    private boolean labelSegments(SwingRecord[] records, int finishPos, int plsPeekPos, int backswingTopPos){
        boolean result = true;
        int recordLength = records.length;
        if (plsPeekPos >= 0 && plsPeekPos <= backswingTopPos && backswingTopPos <= finishPos && finishPos < recordLength){
            for(int i=0;i<recordLength;i++){
                records[i].swingType = -1;
            }

            // スイングイベントに基づいてラベル付けする
            records[plsPeekPos].swingType = 0;
            for(int i=plsPeekPos + 1;i<backswingTopPos && i<recordLength;i++){
                records[i].swingType = 1;
            }
            records[backswingTopPos].swingType = 2;
            for(int i=backswingTopPos + 1;i<finishPos && i<recordLength;i++){
                records[i].swingType = 3;
            }
            records[finishPos].swingType = 4;
            for(int i=finishPos + 1;i<recordLength;i++){
                records[i].swingType = 5;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads gyroX of the record at position: at or below just past -3 gives 1, at or above just
     * past +3 gives 0, and anything between, including exactly ±3, or an out-of-range position
     * gives 2.
     */
    private int classifyDirection(SwingRecord[] records, int position){
        int recordLength = records.length;
        int result = 2;// 不明

        if (position >= 0 && position < recordLength){
            double roll = records[position].gyroX;
            if (roll <= -3.0000000001){
                return 1;
            } else if (roll >= 3.0000000001){
                return 0;
            }
        }
        return result;
    }


    /**
     * Searches strictly between the address (plsPeekPos) and the impact (finishPos) for the
     * smallest roll, keeping the first index on ties. It returns -1 when fewer than one index lies
     * between them, for example address 10 and impact 11, or when the impact is -1.
     */
    private int findMinKPos(SwingRecord[] records, int finishPos, int plsPeekPos){
        int minKPos = plsPeekPos+1;
        int minVal = minKPos;
        if (minKPos < finishPos){
            {
                //k値が最小となる位置を探す
                while((minKPos < finishPos)){
                    if (records[minVal].roll > records[minKPos].roll){
                        minVal = minKPos;
                    }
                    minKPos++;
                }
            }
        } else {
            minVal = -1;
        }
        return minVal;
    }


    /**
     * Uses gyroY at position: at or beyond +3 gives 0, at or beyond -3 gives 2, otherwise 1.
     * Positions below 2 or past the end also give 1 because two earlier records are read.
     */
    private int classifyPhase(SwingRecord[] records, int position){
        int recordLength = records.length;
        int result = 1;
        int direction = 0;
        if (position >= 2 && position < recordLength){
            double roll = records[position].gyroY;
            if (roll >= 3.0000000001){
                direction = 1;
                result = 0;
            } else if (roll <= -3.0000000001){
                direction = -1;
                result = 2;
            }

            roll = records[position -1].gyroY;
            if (roll > 0){
                direction++;
            } else if (roll < 0){
                direction--;
            }

            roll = records[position -2].gyroY;
            if (roll > 0){
                direction++;
            } else if (roll < 0){
                direction--;
            }
            if (result == 0 && direction < -1){
                // 直前の傾向が逆向きなら判定を反転する
                result = 2;
            } else if (result == 2 && direction > 1){
                result = 0;
            }
        }

        return result;
    }

    /**
     * 複数のデータの平均と標準偏差を求め、十分に安定していれば平均値のデータを返す。
     *
     * @param measurements 対象データ
     * @return 平均値のデータ。安定していない場合はnull
     */
    private synchronized Measurement summarizeSamples(Measurement[] measurements){
        int sampleSize = measurements.length;
        Measurement result = null;
        double[] values = new double[6];
        double[] devN = new double[6];
        // Full-scale value for the amplitude display, independent of the current stage.
        double thresholdP = thresholds[0]*ThreholdScale;
        double thresholdN = thresholds[thresholds.length-1];

        double thisValue;

        for (int i=0;i< sampleSize;i++){
            Measurement current = measurements[i];
            values[0] = values[0] + current.rawB;
            values[1] = values[1] + current.rawC;
            values[2] = values[2] + current.rawD;
            values[3] = values[3] + current.rawE;
            values[4] = values[4] + current.rawF;
            values[5] = values[5] + current.rawG;

        }
        // Means of the six raw axes rawB to rawG over the window; the squared deviations below are
        // taken from these means.
        double average0 = values[0]/sampleSize;
        double average1 = values[1]/sampleSize;
        double average2 = values[2]/sampleSize;
        double average3 = values[3]/sampleSize;
        double average4 = values[4]/sampleSize;
        double average5 = values[5]/sampleSize;

        values[0] = 0.0;
        values[1] = 0.0;
        values[2] = 0.0;
        values[3] = 0.0;
        values[4] = 0.0;
        values[5] = 0.0;
        for (int i=0;i< sampleSize;i++){
            Measurement current = measurements[i];
            thisValue = current.rawB;
            values[0] += Math.pow(thisValue - average0, 2);//二乗和
            thisValue = current.rawC;
            values[1] += Math.pow(thisValue - average1, 2);;//二乗和
            thisValue = current.rawD;
            values[2] += Math.pow(thisValue - average2, 2);;//二乗和
            thisValue = current.rawE;
            values[3] += Math.pow(thisValue - average3, 2);;//二乗和
            thisValue = current.rawF;
            values[4] += Math.pow(thisValue - average4, 2);;//二乗和
            thisValue = current.rawG;
            values[5] += Math.pow(thisValue - average5, 2);;//二乗和
        }
        // Becomes -1 if any axis deviation exceeds the current stage limit, otherwise stays
        // sampleSize-1. For example, a 100-sample window passes with 99, which ends up in the
        // returned sample's sequence field.
        int stableCover = sampleSize -1;
        double standard = 0.0;
        int acceleCancel = 0x00;
        for (int i=0; i< values.length; i++){
            // Population standard deviation: the sum of squares is divided by n, not n-1.
            devN[i] = values[i]/sampleSize;
            devN[i] = Math.sqrt(devN[i]);
            stableCover = (devN[i] > thresholds[thresholdIndex])? -1:stableCover;//閾値内に収まっているか
            if (standard < Math.abs(devN[i])){
                standard = Math.abs(devN[i]);
            }
            // Marks the window as quiet when any of the first three axes (rawB, rawC, rawD) varies
            // by 10 or less.
            if (i <= 2 && devN[i] <= 10 ){
                acceleCancel |= 0x01;
            }
        }
        // Scales the largest axis deviation to a percentage of full scale and caps it at 100 for
        // WaveView.
        standard = standard/thresholdP*100;
        if (standard > 100){
            WaveView.setAmplitude(100);
        } else {
            WaveView.setAmplitude(standard);
        }
        if (acceleCancel != 0x00){//先頭3軸のいずれかのばらつきが小さい
            // Counts consecutive quiet windows; one window without a quiet axis sets it back to
            // zero, and addSample reports -4 once it reaches 100.
            stableCount++;
        } else {
            stableCount = 0;
        }

        // 閾値内に収まった場合は次の段階の閾値に進める
        int nextIndex = thresholdIndex;
        // A failing window leaves the stage where it is rather than dropping back; the index never
        // goes past the last entry.
        if (stableCover >= 0 ){
            nextIndex = (thresholdIndex + 1) < thresholds.length ? (thresholdIndex + 1) : thresholds.length -1;
        }

        // Tested against the stage in force before this window, so an averaged sample appears only
        // when the last stage itself passes. Means are rounded and narrowed to short.
        if (stableCover >= 0 && thresholdIndex == (thresholds.length - 1)){
            result = new Measurement();
            result.sequence = (short)stableCover;
            result.rawB = (short)(int)Math.round(average0);
            result.rawC = (short)(int)Math.round(average1);
            result.rawD = (short)(int)Math.round(average2);
            result.rawE = (short)(int)Math.round(average3);
            result.rawF = (short)(int)Math.round(average4);
            result.rawG = (short)(int)Math.round(average5);
        }
        thresholdIndex = nextIndex;
        return result;
    }

    /**
     * Averages getAccelY and counts positive and negative values over the window; an empty window
     * yields NaN and so DIRECTION_NONE.
     */
    private int classifyOverallSwing(Measurement[] samples){
        int countForward = 0;
        int countReverse = 0;
        int sampleSize = samples.length;
        double xSum = 0.0;
        for (int i=0; i<sampleSize; i++){
            Measurement current = samples[i];
            int x = current.getAccelY();
            xSum = xSum + x;
            if (x > 0){
                countForward++;
            } else if (x < 0){
                countReverse++;
            }

        }
        xSum = xSum/sampleSize;
        int result;
        // DOWN only when every getAccelY value is negative, UP only when every one is positive. Any
        // zero or mixed sign gives NONE.
        if(xSum < 0 && countForward == 0 && countReverse == sampleSize) {
            result = DIRECTION_DOWN;
        } else if (xSum > 0 && countForward == sampleSize && countReverse == 0) {
            result = DIRECTION_UP;
        } else {
            result = DIRECTION_NONE;
        }
        return result;
    }

    /** インパクト前を遡り、スイングトップ探索の起点を求める*/
    private boolean isSwingStart(Measurement[] measurements, int impactPos_){
        // Needs a known impact with at least 51 samples after it, otherwise returns false and
        // leaves topPos alone.
        int sampleSize = measurements.length;
        if (impactPos_ == -1 || impactPos_ + 50 >= sampleSize){
            return false;

        }
        boolean result = true;

        boolean isD = false;
        int index;
        int min = Integer.MAX_VALUE;
        // Starts 49 samples before the impact. For example, impact 300 starts at 251. Walks
        // backwards recording the lowest gyroZ index in topPos. It stops at the first downward
        // crossing of -500, after that index has been checked for the minimum. If the impact is
        // before index 49 the loop never runs and topPos stays -1 while the method still returns
        // true.
        for (index=impactPos_- 49;index>=0;index--){
            int data = measurements[index].getGyroZ();
            if (data < min){
                min = Math.min(data, min);
                topPos = index;
            }
            boolean courseChange = isNegativeCrossing(measurements, index);

            if (! isD && !courseChange){
                // 閾値を下回っていなければ次へ
            } else {
                isD = true;
            }

            if (isD ){
                break;
            }
        }
        return result;
    }

    /**
     * 角度変化の傾向を振幅の増減で追う
     * @param measurements サンプルデータ
     * @return スイング経路　PATH_INSIDE,PATH_OUTSIDE,PATH_NONE
     */
    private int classifyPathType(Measurement[] measurements){
        // For each sample, takes accelX (x) and accelZ (f). It accumulates their means, the share
        // |x|/(|x|+|f|) and its complement, and sign counts. For example, x 800 and f 200 give a
        // share of 0.8.
        int sampleSize = measurements.length;
        double base = 0.0;
        double accele = 0.0;
        double deviation = 0.0;
        double deviationSum = 0.0;
        double orientedSum = 0.0;
        int normalCount = 0;
        int negativeCount = 0;
        int deviationCount = 0;
        int bentCount = 0;
        for (int i=0; i<sampleSize; i++){
            Measurement current = measurements[i];
            int x = current.getAccelX();
            int f = current.getAccelZ();
            double absBase = Math.abs(x);
            double absF = Math.abs(f);
            double sum = (absBase + absF);
            // Avoids dividing by zero when both axes are zero; such a sample then adds 0 to both
            // shares.
            if (sum == 0.0) sum = 1.0;
            base = base + x;
            accele = accele + f;
            deviation = absBase/sum;
            deviationSum = deviationSum + deviation;
            orientedSum = orientedSum + absF/sum;

            if (x > 0){
                normalCount++;
            } else if (x < 0){
                negativeCount++;
            }
            if (f > 0){
                bentCount++;
            } else if (f < 0){
                deviationCount++;
            }

        }
        base = base/sampleSize;
        accele = accele/sampleSize;
        deviationSum = deviationSum/sampleSize;

        int result;

        // Inside when x has one sign throughout with f's mean on the zero side of x's mean and x
        // dominating above 0.7, or when f is negative throughout, below x's mean and dominating.
        // Outside when f is positive throughout and above x's mean.
        if ((base > 0 && accele <base && normalCount == sampleSize && deviationSum > 0.7)
                || (base < 0 && accele > base && negativeCount == sampleSize && deviationSum > 0.7)
                || (accele < 0 && accele  < base && deviationCount == sampleSize && orientedSum/sampleSize > 0.7)) {

            result = PATH_INSIDE;
        } else if (accele > 0 && accele > base && bentCount == sampleSize){
            result = PATH_OUTSIDE;
        } else {
            result = PATH_NONE;
        }
        return result;
    }

    /**
     * True only when gyroZ moves from -500 or above at the previous index to below -500 at this
     * one. At position 0 the sample is compared with itself, which can never satisfy both tests.
     */
    private boolean isNegativeCrossing(Measurement[] samples, int position){
        boolean result;
        int adjustPos = ((position - 1)<0? 0:position -1);
        int previous = samples[adjustPos].getGyroZ();
        int current = samples[position].getGyroZ();
        result = previous >= -500 && current < -500;
        return result;
    }

    private int classifyLateralSwing(Measurement[] samples){
        double direction = 0.0;
        double diff = 0.0;
        int length = samples.length;
        // The constant 0.349... is 20 degrees in radians (pi/9). The swing counts as large when
        // the mean of getAccelY is at least that fraction of the mean vector length. An empty array
        // yields NaN and therefore LATERAL_SMALL.
        for (int i=0; i<length; i++){
            Measurement current = samples[i];
            int raw = current.getAccelY();
            int horizontal = current.getAccelX();
            int vertical = current.getAccelZ();
            direction += raw;
            diff += Math.sqrt(vertical*vertical + (raw*raw + horizontal*horizontal));
        }
        // 平均の大きさに対する比が20度相当以上か
        return Math.abs(direction/length) >= diff/length * 0.3490658503988659 ? LATERAL_LARGE : LATERAL_SMALL;
    }


    /*============================================================
     *     ネイティブメソッド
     *============================================================ */
    protected native int Eagle_Init();

    protected native void Eagle_Fin();

    /**
     * Eagleライブラリの感度を設定する
     * @param loftIndex ロフト角度
     * @param lieIndex ライ角度
     * @param faceIndex フェース角度
     */
    protected native void Eagle_SetSensitivity(int loftIndex, int lieIndex, int faceIndex);

    /**
     * 最初のスイングモーションデータを渡す
     * @param dataArray 配列
     * @return 結果
     */
    protected native int Eagle_MoveToFirstSwingMotion(int[] dataArray, float[] measureArray);
    /**
     * Returns the processed values for one sample; convertSamples reads entries 0–14 always and
     * 16–21 only when 25 values come back.
     */
    protected native double[] Eagle_MoveToNextSwingMotion(int[] dataArray);
    /*============================================================
     *     パブリックメソッド
     *============================================================ */
    /**
     * サンプルを記録する
     * @param sample サンプル
     *
     */
    public void recordSample(Measurement sample){
        // Forwards the sample to the smoother; recorder exists only after reset() has run.
        recorder.smoothSample(sample);
    }
    /**
     * Same as startSwingAnalysis with the three initial X0, Y0, Z0 values set to zero.
     */
    public void startInitialAnalysis(ClubProperties setup, Measurement first, int startCn, int endCn){
        startSwingAnalysis(setup, first, startCn, endCn,0f,0f,0f );
    }
    /**
     * 解析を開始する
     * @param setup  クラブ情報
     * @param first 先頭のサンプル
     * @param startCn 開始フレーム
     * @param endCn 終了フレーム
     */
    public void startSwingAnalysis(ClubProperties setup, Measurement first, int startCn, int endCn, float X0, float Y0, float Z0){
        // Sets native sensitivity from the club's index values, then remembers the setup for the
        // validation step of analyzeSwing and startCn as the cutoff used by convertSamples.
        int loftIndex = ClubProperties.getLoftIndex(setup);
        int lieIndex = ClubProperties.getLieIndex(setup);
        int faceIndex = ClubProperties.getFaceIndex(setup);
        Eagle_SetSensitivity(loftIndex, lieIndex, faceIndex);
        this.setup = setup;

        cutoffCn = startCn;

        float[] argFloats = new float[]{
                (float)(setup.loft - setup.shaftLength - 0.023),
                (float)(90.0 - setup.lie), // lie
                setup.face,
                X0, Y0, Z0, startCn, endCn
        };

        // The first sample's nine axes plus its sequence, in the same order convertSamples uses
        // for every later sample.
        int[] argInts = new int[]{first.getAccelX(),
                first.getAccelY(),
                first.getAccelZ(),
                first.getGyroX(),
                first.getGyroY(),
                first.getGyroZ(),
                first.getMagX(),
                first.getMagY(),
                first.getMagZ(),
                first.sequence
        };
        SensorLogger.getInstance().info("analyzeInitAngle shaftLength:"+setup.loft+" lieDegree:"+setup.lie+" loftDegree:"+setup.face);
        Eagle_MoveToFirstSwingMotion(argInts, argFloats);
    }
    private ClubProperties setup;
    /**
     * @param listener the listener to set
     */
    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    /**
     * サンプルデータを解析用のレコードに変換する
     * @param samples サンプルデータ
     * @param startIndex 開始フレーム
     * @param endIndex 終了フレーム
     * @param setup クラブ情報
     * @param shortcut trueの場合、カットオフ前のデータを減衰させる
     * @return 解析結果
     */
    public SwingRecord[] convertSamples(Measurement[] samples, int startIndex, int endIndex, ClubProperties setup, boolean shortcut){
        // Calls the native library once per sample in index order and reuses argData for each
        // call. The result array has length endIndex, so entries below startIndex stay null. Each
        // produced record is stored at the same index as its source sample.
        int[] argData = new int[10];
        // 加速度とジャイロによるモーションデータを記録する
        SwingRecord[] target = new SwingRecord[endIndex];
        double[] result;
        for (int i=startIndex; i<endIndex; i++){
            Measurement current = samples[i];
            argData[0] = current.getAccelX();
            argData[1] = current.getAccelY();
            argData[2] = current.getAccelZ();
            argData[3] = current.getGyroX();
            argData[4] = current.getGyroY();
            argData[5] = current.getGyroZ();
            argData[6] = current.getMagX();
            argData[7] = current.getMagY();
            argData[8] = current.getMagZ();
            argData[9] = current.sequence;
            // With shortcut, the three gyro axes of samples sequenced before cutoffCn are divided
            // by 20 with integer division, so -39 becomes -1.
            if (shortcut && current.sequence < cutoffCn){
                argData[3] = current.getGyroX()/20;
                argData[4] = current.getGyroY()/20;
                argData[5] = current.getGyroZ()/20;
            }
            result = Eagle_MoveToNextSwingMotion(argData);

            SwingRecord modifiedSwing = new SwingRecord();

            modifiedSwing.accelY =  result[0];
            modifiedSwing.accelZ =  result[1];
            modifiedSwing.accelX = result[2];
            modifiedSwing.gyroX  = result[3];
            modifiedSwing.gyroY = result[4];
            modifiedSwing.gyroZ2  = result[5];
            modifiedSwing.magX   = result[6];
            modifiedSwing.magY = result[7];
            modifiedSwing.magZ    = result[8];
            modifiedSwing.pitch      = result[9];
            modifiedSwing.roll  = result[10];
            modifiedSwing.yaw     = result[11];
            modifiedSwing.velocityX = result[12];
            modifiedSwing.velocityY    = result[13];
            modifiedSwing.velocityZ   = result[14];

            // Left at its default when magX is zero; computed before the scaling below, so it uses
            // the unscaled magX.
            if (modifiedSwing.magX != 0){
                modifiedSwing.timeOffset = modifiedSwing.magZ/modifiedSwing.magX;
            }

            if (MeasureResultChangeActivity.isFirstItemDefault()) {
                // Raises magX by 3%, which analyzeSwing later reports as swingSpeed.
                modifiedSwing.magX *= 1.03;
            }


            RegionCode region = AppVersion.getInstance().getRegion();
            if(region != null && region.equals(RegionCode.BR)){
                // Extra fields are copied only for the BR region and only when the native result
                // carries 25 values.
                if(result.length == 25){
                    modifiedSwing.stepCount = result[16];
                    modifiedSwing.peakX     = result[17];
                    modifiedSwing.peakY     = result[18];
                    modifiedSwing.peakZ     = result[19];
                    modifiedSwing.gyroZ     = result[20];
                    modifiedSwing.magnitude = result[21];
                }
            }
            modifiedSwing.swingType = -1;// segment ID
            modifiedSwing.timestamp = current.sequence;//タイムスタンプ
            target[i] = modifiedSwing;
            if (listener != null){
                // Reports progress as the current index against endIndex after each record is
                // built.
                listener.onRangeChanged(i, endIndex);
            }
        }
        return target;
    }

    /**
     * 解析結果を調べる
     * @param records 解析対象
     * @param impactPos インパクトの位置
     * @param addressPos アドレスの位置
     * @return 解析結果
     *
     */
    public SwingResult analyzeSwing(SwingRecord[] records, int impactPos, int addressPos, int variableHeader){
        // Reads angles and speeds at the address and impact records, takes the top as the
        // minimum-roll record between them, labels segments, then fills classification, tempo and
        // index fields.
        SwingResult result = new SwingResult();
        int top = 0;//トップ位置


        if (records != null){
            if (addressPos > -1){
                result.addressFaceAngle = records[addressPos].accelX;
                result.addressLoftAngle = records[addressPos].accelY;
                result.addressLieAngle = records[addressPos].accelZ;
            }

            if (impactPos > -1){
                result.faceAngle = records[impactPos].accelX;
                result.impactLieAngle = records[impactPos].accelZ;
                result.impactLoftAngle = records[impactPos].accelY;
                result.headRoundSpeed = records[impactPos].magZ;
                result.frHeadDegree = records[impactPos].gyroZ2;
                result.udHeadDegree = records[impactPos].gyroX;
                result.lrHeadDegree = records[impactPos].gyroY;

                result.swingSpeed = records[impactPos].magX;
                result.wristSpeed = records[impactPos].magY;
                if (result.swingSpeed != 0){
                    // Skipped when swingSpeed is zero, so the ratio never divides by zero.
                    result.wristTurnCoefficient = result.headRoundSpeed/result.swingSpeed;
                }
            }

            // アドレス位置からインパクト位置までの間でk値が最小となる位置をトップとする
            top = findMinKPos(records, impactPos, addressPos);
            // top is -1 when fewer than two records separate address and impact or the impact is
            // -1; the result is then marked invalid with the positions in the message.
            if (top == -1 || addressPos > top){
                result.valid = false;
                result.message = ("Top of Swing not found. impactPos:" + impactPos + " addressPos:" + addressPos + " top:" + top);
            } else {
                if (! labelSegments(records, impactPos, addressPos, top)){
                    result.valid = false;
                    result.message = ("Update swing failed. impactPos:" + impactPos + " addressPos:" + addressPos + " top:" + top);
                } else {
                    result.impactType = classifyDirection(records, impactPos);
                    result.swingArcType = classifyPhase(records, impactPos);
                    // Tempos scale the sample count by 0.002. For example, address 100 and top 350
                    // give a backswing value of 0.5.
                    result.backswingTempo = (top - addressPos)*0.002;
                    result.downswingTempo = (impactPos - top)*0.002;
                    result.beginIndex = addressPos;
                    result.topIndex = top;
                    result.impactIndex = impactPos;

                    // enabledの場合は検証を省略する
                    if (enabled){
                        result.valid = true;
                    } else {
                        // Validation uses the setup stored by startSwingAnalysis, so that call
                        // must come first; a failure copies the validator's error text into the
                        // result.
                        if (! SwingDataValidator.validateSwingData(records, setup)){
                            result.valid = false;
                            result.message = SwingDataValidator.getValidationError();
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * ネイティブ側の資源を解放する
     */
    public void finish(){
        // Does nothing unless initNative ran since the last finish; also resets the recorder,
        // which needs reset() to have created it.
        if (initialized){
            initialized = false;
            Eagle_Fin();
            recorder.reset();
        }
    }

    /**
     * ネイティブ側の内部状態を初期化する
     */
    public void initNative(){
        if (! initialized){//２重初期化禁止
            initialized = true;
            Eagle_Init();
        }
    }


    /**
     * クラブ情報を設定し、閾値を初期状態に戻す
     * @param setup クラブ情報
     */
    public synchronized void resetWithAddress(ClubProperties setup){

        thresholds = highSpeedThresholds;
        angleJumpThreshold = 200;
        thresholdIndex = 0 ;
        this.clubTypeCode = ClubProperties.getTypeCode(setup);
    }

    /**
     * True makes analyzeSwing mark results valid without running SwingDataValidator.
     */
    public void setAnalysisEnabled(boolean compatible){
        this.enabled = compatible;
    }

    /**
     * フレーム番号の連続性を確認し、不連続ならログに記録する
     * @param sample 対象データ
     * @return 常にtrue
     */
    public synchronized boolean checkData(Measurement sample){
        // The expected value is lastFrameNo+1, except that it is 0 when that would pass 32767 or
        // when the sample itself carries 0. For example, after 32767 the next expected is 0, and
        // after 5 a sample of 7 logs expected 6. The mismatch is only logged.
        int expectedCn = 0;
        int nextCn = lastFrameNo + 1;
        if (nextCn <= 32767 && sample.sequence != 0){
            expectedCn = nextCn;
        }
        lastFrameNo = sample.sequence;
        if (sample.sequence != expectedCn){
            SensorLogger.getInstance().error("checkData Error expectedCN:" + expectedCn + " cn:" + (int) sample.sequence);
        }
        return true;
    }

    /**
     * サンプリングを制御する
     * @param sampleData 対象データ
     * @return 0番目に判定結果（0は継続、1は検出、負の値は各判定で除外）、1番目に平均値のデータ
     *
     */
    public synchronized List addSample(Measurement sampleData){
        List result  = new ArrayList(2);
        result.add(null);
        result.add(null);
        int judged_cn = 0;

        if (sampleCount >= NUM_FRAMES){
            try {
                // 判定に利用するスナップショット
                Measurement[] position = null;
                // Copies the window under the list lock so the checks below run on a fixed array
                // while other threads keep adding.
                synchronized(samples){
                    int poolSize = samples.size();
                    position = new Measurement[poolSize];
                    for (int i=0;i<poolSize;i++){
                        position[i] = (Measurement)samples.get(i);
                    }
                }

                Measurement updateditem = summarizeSamples(position);

                if (updateditem != null){
                    judged_cn = 1;

                    result.set(1, updateditem);

                    if (classifyLateralSwing(position) == LATERAL_SMALL){
                        judged_cn = -3;
                    }

                    if (classifyPathType(position) == PATH_INSIDE){
                        judged_cn = -1;
                    }

                    if (classifyOverallSwing(position) == DIRECTION_UP){
                        judged_cn = -2;
                    }
                    if (judged_cn == 1){
                        Measurement.setOrigin(updateditem);
                        int headSpeedCandidate = updateditem.getGyroX();
                        int minRaw = updateditem.getGyroZ();
                        updateAddressCandidates(headSpeedCandidate, minRaw);
                        thresholdIndex = 0;
                    }
                } else if (stableCount >= 100){
                    // 静止に近い状態が続いている
                    judged_cn = -4;
                    stableCount = 0;
                }
                synchronized(samples){
                    int deleteCn = 0;
                    // Drops the 50 oldest samples before appending the new one, so the buffer
                    // holds 51 after each evaluation.
                    while (deleteCn<NUM_FRAMES/2){
                        deleteCn++;
                        samples.remove(0);
                        sampleCount--;
                    }
                    samples.add(sampleData);
                    sampleCount++;
                }
            } catch (Throwable e){
                ErrorReporter.getInstance().registerLog("SwingMotionAnalyzer", e.toString());
                SensorLogger.getInstance().error(e.toString());
            }
        }  else {
            synchronized(samples){
                samples.add(sampleData);
                sampleCount++;
            }
        }
        result.set(0, judged_cn);
        return result;
    }

    /**
     * 十分な速度のデータが含まれているかを判定する
     * @param position 判定データ
     * @param cn        データ数
     * @return 閾値を超えるデータの割合が基準以上なら真
     * */
    public boolean hasEnoughHighSpeed(Measurement[] position, int cn){
        // The sample count is compared before any index is read; cn must not exceed the array
        // length.
        if (cn < minSampleCount) return false;

        boolean result = false;
        int over200Cn = 0;
        int over100Cn = 0;

        int headSpeedCandidate;
        int headSpeedCandidateY;
        int headSpeedCandidateZ;

        for (int i=0;i<cn;i++){
            Measurement current = position[i];
            headSpeedCandidate = current.getGyroX();
            headSpeedCandidateY = current.getGyroY();
            headSpeedCandidateZ = current.getGyroZ();

            // Length of the gyro vector (x, y, z), rounded to a whole number before comparison.
            long norm = Math.round(Math.sqrt(headSpeedCandidateZ*headSpeedCandidateZ
                    +(headSpeedCandidate*headSpeedCandidate
                    +headSpeedCandidateY*headSpeedCandidateY)));
            if (norm > radiusThreshold) {
                over200Cn++;
            }
            if (norm > radiusThreshold * 2) {
                over100Cn++;
            }
        }
        // Integer division truncates before the value becomes double. For example, 250 of 2000
        // samples over 500 gives 12, not 12.5, which still meets the 10% minimum.
        double overPercent200 = over200Cn*100/cn;
        double overPercent100 = over100Cn*100/cn;
        result =( overPercent200 >= minOuterPercent && overPercent100 >= minInnerPercent);

        return result;
    }

    public synchronized boolean detectImpact(Measurement frame, int frameNumber){
        boolean result = false;
        // The first frame after reset only seeds the reference angle and never reports an impact.
        if (lastAngle == Short.MIN_VALUE){
            //直前のフレーム
            lastAngle = Integer.valueOf(frame.getAccelY()).shortValue();
        } else {
            int angle = frame.getAccelY();
            int distance = Math.abs(angle-lastAngle);
            if (impactPos == -1){
                // For example, a reference of 100 and a current 350 differ by 250, which meets the
                // default 200 and places the impact at the previous frame; the reference is not
                // updated on that jump. Once an impact is set, later frames return false until
                // reset().
                if (distance >= angleJumpThreshold){
                    // インパクト候補
                    impactPos = frameNumber-1;
                    result = true;
                } else {
                    lastAngle = Integer.valueOf(frame.getAccelY()).shortValue();
                }

            }
        }
        return result;
    }

    /**
     * 検出状態を初期化する
     */
    public synchronized void reset(){
        // Clears detection state and the sample buffer but leaves the threshold stage and address
        // guesses, which resetWithAddress and addSample manage.
        lastAngle = Short.MIN_VALUE;//前回フレームの角度
        minAngle = 0x7fff;

        topPos = -1;
        impactPos = -1;
        sampleCount = 0;
        samples.clear();

        stableCount = 0;
        lastFrameNo = 0;

        // The recorder is built once and then only reset, so later calls keep the same
        // MotionSmoother.
        if (recorder == null){
            recorder = new MotionSmoother(this);
        }
        recorder.reset();
    }
    /**
     * Returns -1 until detectImpact has found an impact since the last reset.
     */
    public synchronized int getImpactPos(){
        return impactPos;
    }

}
