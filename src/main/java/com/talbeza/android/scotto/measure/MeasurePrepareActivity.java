/*
 * Runs the screen that prepares and runs one sensor measurement, from connecting to the monitor
 * through address and swing capture, analysis and saving, to the result screen. Monitor callbacks
 * (connection, motion, timeout, data, event) and user actions move an integer step id through
 * goNextStep, which runs the matching MeasureStep object; ids 0 to 15 are the normal path and -2
 * to -6 are error paths. On-screen text is driven by message ids posted to messageHandler;
 * showMessage records the last id in mMessageId, and abortMeasurement uses that id to choose how
 * to tear down. onStart resets state and picks the first step, onResume attaches listeners and
 * starts a redraw thread, and onPause and onStop undo both. saveSwingData writes one row combining
 * the analysed swing, user settings, device details and the selected club's record.
 */
package com.talbeza.android.scotto.measure;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.Listener;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.sensor.led.MyMoInfo;
import com.talbeza.android.motion.MotionListener;
import com.talbeza.android.motion.MotionResult;
import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.SwingSoundConfig;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.RangeListener;
import com.talbeza.android.scotto.base.RollingDistance;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.base.SwingResult;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.AppVersion;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.IndicatorSettings;
import com.talbeza.android.scotto.misc.ReleaseType;
import com.talbeza.android.scotto.storedata.ClubHeadActivity;
import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorEventListener;
import com.talbeza.android.sensor.core.SensorLogger;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurePrepareActivity extends CommonActivity implements SensorEventListener, MotionListener, Listener, RangeListener {

    private static final String TAG = "MeasurePrepareActivity";

    /**
     * Current step id: -1 after resetState, 0 to 15 index the normal step table and -2 to -6 index
     * the error table in goNextStep.
     */
    private int mStep = -1;
    ClubProperties club;
    /**
     * Id of the last message passed to showMessage; abortMeasurement switches on it to decide
     * whether to release the monitor, stop it, or just leave the screen.
     */
    int mMessageId = 0;
    BluetoothDevice bluetoothDevice = null;
    /**
     * MAC address read from the "selectedMyMo" preference; loadMyMoInfo uses it to pick rows of
     * mymotb.
     */
    String mMacAddress = "";
    /**
     * Keys for AppController's stored motion data and swing result; -1 means unset, and
     * initSwingData and saveSwingData both stop early on -1.
     */
    int mArgLoggerId = -1;
    int mArgSwingId = -1;
    boolean mMotionDetected = false;
    /**
     * Set by abortMeasurement so a device error that arrives while stopping is ignored by
     * onDeviceError.
     */
    boolean mStopping = false;
    /**
     * Written only inside synchronized(this): cleared when message 101 is shown and set when
     * aborting from messages 102, 103 or 110.
     */
    boolean mMeasuring = false;
    /**
     * Set as soon as a start or stop message is posted, not when the handler processes it;
     * goNextStep lets a repeated step id run again only while this is true.
     */
    private Boolean mMonitorActive = false;
    /**
     * Chooses tutorial steps (2 and 4) or the direct steps (3 and 5); onResume, resetAndStart and
     * handleTutorialResult all set it to true.
     */
    boolean mTutorialCompleted = false;

    /**
     * Set to 1 when a kind 1 data packet arrives in onData.
     */
    static int pendingResult = -1;

    /**
     * Tone types passed to ToneGenerator.startTone for the result, swing and error cues; onCreate
     * may replace them from preferences.
     */
    private int mSoundResultId = 49;
    private int mSoundSwingId = 46;
    private int mSoundErrorId = 97;

    /**
     * Static, so it outlives this activity; resetAndStart reads it and clears it, and when it was
     * set the screen goes straight on from step 3 to step 5.
     */
    static Boolean mIsGuidanceDisabled = false;
    /**
     * Static pairing flag set through setValidated; showMessage consults it when choosing the text
     * for an unrecognised analysis failure in end-user builds.
     */
    private static Boolean mIsPaired = false;

    /**
     * Row id returned by insertRecord: -14 means storage full, any other negative a failed insert;
     * openClubHead saves it as a preference after casting to int.
     */
    long mInsertedSwingId;
    /**
     * saveSwingData derives the swingDate, swingTime and refixTime columns from this one value, so
     * all three describe the same moment.
     */
    Date swingDate;
    MyMoInfo mMyMo;
    SwingMotionMonitor mController;
    SwingMotionStore mStoreData;
    SwingResult mSwingData;
    /**
     * File name stored with the swing row; saveSwingData deletes this file when the insert fails.
     */
    String mPathName;
    WaveView mWaveView;
    PrepareMessageHandler messageHandler = new PrepareMessageHandler(this);
    private ToneGenerator mTone;
    private MediaPlayer mMediaPlayer;
    /**
     * Application context set in onCreate, used for preferences and database helpers so they do
     * not hold the activity.
     */
    Context mContext;
    /**
     * Redraw thread started in each onResume; onPause clears mRunning and joins it before dropping
     * it.
     */
    private Thread mThread;
    AtomicBoolean mRunning;
    Handler mUiHandler;
    private PhoneStateListener mPhoneListener;
    /**
     * Log-saving thread started by initSwingData; while it is alive the back button is ignored.
     */
    private LogSaveThread mLogThread;
    private Thread mAnalyzeThread;

    public static boolean isGuidanceDisabled() {
        return mIsGuidanceDisabled;
    }

    final void checkPendingStart() {
        if (!mTutorialCompleted && isViewsEnabled()) {
        }
    }

    /**
     * Connectメッセージ送信
     *
     * @return true: Connectメッセージ送信、false: Connectメッセージ未送信
     */
    final boolean tryConnectMonitor() {
        boolean started;
        // Posts message 1000 only when bit 0x2000 of the monitor state is clear; when the bit is
        // set nothing is sent and false is returned. resetAndStart tests the same bit to skip step
        // 0 and go to step 3.
        if ((mController.getState() & 0x2000) == 0) {
            Log.d(TAG, "connectMonitor");
            messageHandler.sendMessage(Message.obtain(messageHandler, 1000, null));
            started = true;
        } else {
            started = false;
        }
        return started;
    }

    /**
     * Monitorスレッド開始メッセージ送信
     */
    final void startMonitor() {
        Log.d(TAG, "startMonitor");
        messageHandler.sendMessage(Message.obtain(messageHandler, 1001, null));
        // The flag is set now rather than when the handler runs message 1001, so goNextStep sees
        // the monitor as active immediately.
        setMonitorActive(true);
    }

    /**
     * Monitorスレッド停止メッセージ送信
     */
    final void stopMonitor() {
        Log.d(TAG, "stopMonitor");
        messageHandler.sendMessage(Message.obtain(messageHandler, 1002, null));
        // Cleared at once for the same reason, so from here a repeated step id is rejected by
        // goNextStep.
        setMonitorActive(false);
    }

    /**
     * アドレス検知開始メッセージ送信
     */
    final void startDetectAddress() {
        Log.d(TAG, "startDetectAddress");
        messageHandler.sendMessage(Message.obtain(messageHandler, 1009, null));
    }

    /**
     * 解析処理開始
     */
    final void startAnalyzingThread() {
        // アドレス・スイングの解析処理
        mAnalyzeThread = new PrepareAnalyzingThread(this, "AnalyzingThread");
        // If start throws, the failure is only reported and logged; the step does not change.
        try {
            mAnalyzeThread.start();
        } catch (Throwable th) {
            ErrorReporter.getInstance().registerLog("MeasurePrepareActivity", th.toString());
            Log.d("MeasurePrepareActivity", th.toString());
        }
    }

    /**
     * 計測開始メッセージ送信
     */
    final void startMeasuring() {
        // Both go to the same handler, so message 103 (the "measuring" text in showMessage) is
        // handled before message 1003.
        messageHandler.sendMessage(Message.obtain(messageHandler, 103, null));
        messageHandler.sendMessage(Message.obtain(messageHandler, 1003, null));
    }

    /**
     * スイングデータ初期化
     *
     * @return true: 初期化完了
     */
    final boolean initSwingData() {
        // Both ids are required; with either unset the method returns false without looking
        // anything up.
        if (mArgLoggerId == -1 || mArgSwingId == -1) {
            return false;
        }
        mStoreData = AppController.getInstance().getSwingMotionStore(mArgLoggerId);
        mSwingData = AppController.getInstance().getSwingResult(mArgSwingId);
        // With no stored motion data no log thread starts, yet the method still returns true.
        if (mStoreData != null) {
            mLogThread = new LogSaveThread(this, "LogSaveThread");
            try {
                // The interrupt button is disabled only after start succeeds, so the user cannot
                // abort while logs are being written; an IllegalThreadStateException from start
                // sends the screen to error step -4 and returns false.
                mLogThread.start();
                // 中断ボタン無効
                Button b1 = (Button) findViewById(R.id.discontinuationButton);
                b1.setEnabled(false);
                b1.setTextColor(Color.LTGRAY);
            } catch (IllegalThreadStateException e) {
                goNextStep(-4, null);
                return false;
            }
        }
        return true;
    }

    /**
     * スイングデータDB保存
     */
    final void saveSwingData() {
        // Without a swing id, message 106 is posted with no detail text, so showMessage shows the
        // generic analysis-failure string.
        if (mArgSwingId == -1) {
            messageHandler.sendMessage(Message.obtain(messageHandler, 106, null));
            return;
        }

        // The result is fetched again here rather than reusing the value from initSwingData, so a
        // missing result also falls back to message 106.
        mSwingData = AppController.getInstance().getSwingResult(mArgSwingId);
        if (mSwingData == null) {
            messageHandler.sendMessage(Message.obtain(messageHandler, 106, null));
        } else {
            SensorLogger.getInstance(TAG).debug("wrist turn: " + mSwingData.wristTurnCoefficient);
            ContentValues values = new ContentValues();

            Date date = swingDate;
            // Three patterns of the same date: 8 digits for the day, 6 for the time, and 14 for
            // both together.
            values.put("swingDate", DateFormatUtil.format("yyyyMMdd", date));
            values.put("swingTime", DateFormatUtil.format("HHmmss", date));
            values.put("refixTime", DateFormatUtil.format("yyyyMMddHHmmss", date));
            values.put("uuid", new LoginAccount(mContext).getLoginUuid());
            values.put("userName", "");
            values.put("clubTableId", getClubTableId());
            values.put("deviceId", "");
            values.put("simpleJudge", 1);
            values.put("swingSpeed", Utility.formatValue(mSwingData.swingSpeed));
            values.put("faceAngle", Utility.formatAngleB(mSwingData.faceAngle));
            // Backswing and downswing tempo are stored as one text value joined by a slash.
            values.put("tempo", Utility.formatDecimalA(mSwingData.backswingTempo) + "/" + Utility.formatDecimalA(mSwingData.downswingTempo));
            values.put("wristTurnCoeffecient", Utility.formatDigits(mSwingData.wristTurnCoefficient, 1));
            values.put("swingArcType", mSwingData.swingArcType);
            values.put("impactType", mSwingData.impactType);
            values.put("fileName", mPathName);
            values.put("isPro", 0);
            values.put("isNew", 1);
            // 0 is stored for a right-handed setting, 1 otherwise.
            values.put("handedness", Utility.isRighty(this) ? 0 : 1);
            ManagementDatabase manageDB = new ManagementDatabase(this);
            // Stimp is read once and used twice: stored as stimpOfGreen and passed as the last
            // argument of the roll distance calculation.
            double stimp = manageDB.getStimp();
            values.put("stimpOfGreen", stimp);
            // Roll distance is derived from swing speed, both head angles, impact loft, face angle
            // and green stimp.
            values.put("rollDistance", Utility.formatDecimal(RollingDistance.rollingDistance(mSwingData.swingSpeed, mSwingData.udHeadDegree, mSwingData.lrHeadDegree, mSwingData.impactLoftAngle, mSwingData.faceAngle, stimp)));
            // Spin direction combines face angle with the left-right head angle, both as a
            // formatted number and as a direction code.
            values.put("directionOfSpin", Utility.formatDigits(Utility.negatedSum(mSwingData.faceAngle, mSwingData.lrHeadDegree), 1));
            values.put("ballSpinDirection", Utility.toDirectionCode(mSwingData.faceAngle, mSwingData.lrHeadDegree));
            // A second ManagementDatabase is opened to read the stance width.
            manageDB = new ManagementDatabase(this);
            int stance = manageDB.getStance();
            values.put("stanceWidth", stance);
            values.put("gapFromAddress", Utility.formatValueB(Utility.calculateHeightFromGround(mStoreData)));
            values.put("cloudState", 0);
            values.put("isFavorite", 0);
            values.put("memo", "");
            values.put("latitude", 0);
            values.put("longtitude", 0);
            values.put("accuracy", 0);
            values.put("altitude", 0);
            values.put("appName", "Scotto");



            String info = "";
            int[] versions = AppVersion.getInstance().getVersionNumbers();
            // At least three version numbers are needed; they are written as "first.secondthird",
            // so 1, 2, 3 gives "1.23". With fewer, appVersion is an empty string.
            if (versions.length >= 3) {
                info = String.format("%s.%s%s", new Object[]{versions[0], versions[1], versions[2]});
            }
            Log.d(TAG, "app version:" + info);
            values.put("appVersion", info);
            // Device info is manufacturer, model, the word android and the OS release, joined by
            // colons.
            info = String.format("%s:%s:%s:%s", new Object[]{Build.MANUFACTURER, Build.MODEL, "android", Build.VERSION.RELEASE});
            Log.d(TAG, "device info:" + info);
            values.put("deviceInfo", info);

            values.put("addressFaceAngle", Utility.formatDigits(mSwingData.addressFaceAngle, 1));
            values.put("impactLieAngle", Utility.formatDigits(mSwingData.impactLieAngle, 1));
            values.put("addressLieAngle", Utility.formatDigits(mSwingData.addressLieAngle, 1));
            values.put("impactLoftAngle", Utility.formatDigits(mSwingData.impactLoftAngle, 1));
            values.put("addressLoftAngle", Utility.formatDigits(mSwingData.addressLoftAngle, 1));
            values.put("wristSpeed", Utility.formatDigits(mSwingData.wristSpeed, 1));
            values.put("UDHeadDegree", Utility.formatAngleD(mSwingData.udHeadDegree));
            values.put("LRHeadDegree", Utility.formatAngleC(mSwingData.lrHeadDegree));
            values.put("FRHeadDegree", Utility.formatDigits(mSwingData.frHeadDegree, 1));
            values.put("headRoundSpeed", Utility.formatDigits(mSwingData.headRoundSpeed, 1));
            values.put("shotLine", 0);
            values.put("isPracticeSwing", 0);
            // Club columns come from the club table row for the selected club id.
            putClubValues(values);
            SwingDataDBUtility dbu = new SwingDataDBUtility(mContext, false);
            mInsertedSwingId = dbu.insertRecord("swingtb", values);
            // On either failure the recorded file is deleted before the error dialog opens; 10001
            // matches the onActivityResult case that returns to MeasureActivity.
            if (mInsertedSwingId == -14L) {
                Utility.deleteFile(mPathName);
                showErrorDialog(R.string.dialog_message_storage_full, 0, 10001);
            } else if (mInsertedSwingId < 0) {
                Utility.deleteFile(mPathName);
                showErrorDialog(R.string.e_saving_failure, 0, 10001);
            } else {
                // A successful insert moves to step 14, StopSavingSummaryStep.
                goNextStep(14, null);
            }
        }
    }

    private int getClubTableId() {
        // club is loaded by loadMyMoInfo in onStart.
        return club.number;
    }

    /**
     * Records next_id as the current step, then builds both step tables and runs the entry for it;
     * obj, when given, must be a String and is passed to the error steps as detail.
     */
    void goNextStep(int next_id, Object obj) {
        String msg = null;
        // NG操作防止
        if ((mStep != next_id || isMonitorActive())) {
            mStep = next_id;
        } else {
            SensorLogger.getInstance().warn("ASSERT request duplicate step" + " " + " mCurrentStep:" + mStep + " next_id:" + next_id);
            return;
        }
        Log.d("GSG_Measure", "goNextStep() next_id = " + next_id);
        if (obj != null) {
            msg = (String) obj;
        }
        // New step objects are built on every call; the array position is the step id.
        MeasureStep[] noErrorMode = {
                new ConnectDeviceStep(this),//0
                new ShowWaitDialogStep(this),//1
                new TutorialStep3Step(this),//2
                new WaitToStartMeasureStep(this),//3
                new TutorialStep4Step(this),//4
                new MeasureAddressStep(this),//5
                new StopMeasuringAddressStep(this),//6
                new MeasureSwingStep(this),//7
                new AnalyzeSwingStep(this),//8
                new StopAnalyzingSwingStep(this),//9
                new StopMeasuringSwingStep(this),//10
                new SavingSwingDataStep(this),//11
                new StopSavingSwingDataStep(this),//12
                new SavingSummaryStep(this),//13
                new StopSavingSummaryStep(this),//14
                new TransitionResultScreenStep(this)//15
        };
        // Indexed by the absolute error id, so slots 0 and 1 hold no step and -2 to -6 map to
        // slots 2 to 6.
        MeasureStep[] errorMode = {
                null,
                null,
                new ErrorMeasuringAddressStep(this, msg),//-2
                new ErrorMeasuringSwingStep(this, msg),//-3
                new ErrorAnalyzingSwingStep(this, msg),//-4
                new ErrorConnectionStep(this, msg),//-5
                new ErrorInvalidSensorDataStep(this, msg),//-6
        };
        int errorIndex = Math.abs(mStep);
        // Non-negative ids use the normal table and negative ids the error table: -4 gives
        // errorMode[4], ErrorAnalyzingSwingStep, and 7 gives noErrorMode[7], MeasureSwingStep. An
        // id of -1 reaches a null slot, and ids outside -6 to 15 are outside both tables.
        MeasureStep step = mStep > -1 ? noErrorMode[errorIndex] : errorMode[errorIndex];
        try {
            step.execute();
        } catch (NullPointerException e) {
            Log.e("goNextStep", "STEP_ID:" + next_id + " " + e.toString());
        }
    }

    private boolean isMonitorActive() {
        return mMonitorActive;
    }

    /**
     * Runs under the activity lock; the nested synchronized block in case 101 re-enters the same
     * lock, which Java allows.
     */
    void showMessage(int msgType, String additionalMmg) {
        synchronized (this) {
            Log.d(TAG, "showMsg() id = " + msgType);
            mMessageId = msgType;
            ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar1);
            TextView text = (TextView) findViewById(R.id.progressMessage);
            text.setVisibility(View.VISIBLE);
            text.setShadowLayer(3, 0, 0, Color.BLACK);
            // Error messages (105, 106, 107) use orange text with this dark green shadow; the
            // others use white text with a black shadow.
            final int darkgreen = getResources().getColor(R.color.darkgreen);
            TextView add = (TextView) findViewById(R.id.addressMessage);
            // The address message is hidden by default; only message 110 shows it, in place of the
            // progress text.
            add.setVisibility(View.GONE);
            String str;
            // Message ids match those posted to messageHandler. mMessageId keeps the last one shown, and
            // abortMeasurement acts on it.
            switch (mMessageId) {
                case 100:
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.preparationMessage));
                    progress.setVisibility(View.VISIBLE);
                    mWaveView.setVisibility(View.INVISIBLE);
                    break;
                case 101:
                    synchronized (this) {
                        mMeasuring = false;
                    }
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.push_device_button));
                    progress.setVisibility(View.GONE);
                    break;
                case 102:
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.measure_start_message));
                    progress.setVisibility(View.GONE);
                    mWaveView.setVisibility(View.INVISIBLE);
                    break;
                case 103:
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.measuring_message));
                    progress.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.e_connection_failure));
                    progress.setVisibility(View.GONE);
                    break;
                case 105:
                    text.setTextColor(getResources().getColor(R.color.orange));
                    text.setShadowLayer(3, 0, 0, darkgreen);
                    str = getString(R.string.e_sensor_ng_data);
                    text.setText(str);
                    progress.setVisibility(View.GONE);
                    break;
                case 107:
                    text.setTextColor(getResources().getColor(R.color.orange));
                    text.setShadowLayer(3, 0, 0, darkgreen);
                    str = getString(R.string.e_sensor_ng_data);
                    // The detail text is matched exactly against known sensor messages; an unknown
                    // or null detail keeps the generic bad-data string.
                    if (additionalMmg != null) {
                        if (additionalMmg.equals("reversed sensor top")) {
                            str = getString(R.string.e_sensor_reversed_top);
                        } else if (additionalMmg.equals("invalid sensor direction")) {

                            str = getString(R.string.e_sensor_invalid_direction);
                        } else if (additionalMmg.equals("lie angle is nearly horizon at Address")) {
                            str = getString(R.string.e_sensor_no_address);
                        } else {
                            if (additionalMmg.equals("gyro sensor output value has so much noise")) {
                                str = getString(R.string.e_sensor_has_noise);
                            }
                        }
                    }
                    text.setText(str);
                    progress.setVisibility(View.GONE);
                    mWaveView.setVisibility(View.INVISIBLE);
                    break;
                case 106:
                    text.setTextColor(getResources().getColor(R.color.orange));
                    text.setShadowLayer(3, 0, 0, darkgreen);
                    str = getString(R.string.e_analyze_failure);
                    if (additionalMmg != null) {
                        if (additionalMmg.equals("a impact point isn't found in swing datas.")) {
                            str = getString(R.string.e_sensor_no_impact);
                        } else if (additionalMmg.equals("a top of swing point isn't found in swing datas.")) {
                            str = getString(R.string.e_sensor_no_top);
                        } else if (additionalMmg.equals("a begining swing point isn't found in swing datas.")) {
                            str = getString(R.string.e_sensor_no_address);
                        } else if (additionalMmg.equals("MyMo approval error")) {
                            str = getString(R.string.e_sensor_approval);
                        } else {
                            // For an unrecognised detail, end-user builds show the validation
                            // string while the device is unpaired, otherwise the detail is
                            // appended on a new line; other build types always append it.
                            ReleaseType type = miscHelper.getReleaseType();
                            if (type.equals(ReleaseType.END_USER_RELEASE)) {
                                if (!isBluetoothDevicePaired()) {
                                    str = getString(R.string.e_sensor_validater);
                                } else {
                                    str = str + "\n" + additionalMmg;
                                }
                            } else {
                                str = str + "\n" + additionalMmg;
                            }
                        }
                    }
                    text.setText(str);
                    progress.setVisibility(View.GONE);
                    break;
                case 109:
                    text.setTextColor(Color.WHITE);
                    text.setText(getString(R.string.save_swing_data));
                    progress.setVisibility(View.VISIBLE);
                    break;
                // Hides the progress text and spinner and shows the address message and the wave
                // view together.
                case 110:
                    text.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    mWaveView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the three command codes to lock, unlock and release on the monitor; any other value
     * does nothing.
     */
    final void dispatchSensorCommand(int command) {
        switch (command) {
            case 2000:
                mController.lockSensor();
                break;
            case 2001:
                mController.unlockSensor();
                break;
            case 2002:
                mController.releaseSensor();
                break;
        }
    }

    final void openClubHead() {
        // The saved record id, logger key and cleared filters set up what ClubHeadActivity will
        // open before it is started.
        Utility.savePreference(this, "selectedSwingData", String.valueOf((int) mInsertedSwingId));
        Utility.savePreference(this, "loggerKey", String.valueOf(mArgLoggerId));
        Utility.savePreference(this, "selectedProName", null);
        FilterState.getInstance().reset();
        Utility.savePreference(mContext, "storeDataActivityId", String.valueOf(131093));
        Utility.savePreference(mContext, "isFragmentOverlay", String.valueOf(true));
        Intent intent = new Intent(mContext, ClubHeadActivity.class);
        intent.putExtra("callingActivity", 65538);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The packet is not read; only the static flag changes.
     */
    private void setPendingResult(Measurement data) {
        pendingResult = 1;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing MeasureActivity, and finish ends this screen
     * either way.
     */
    public void openMeasureActivity() {
        Intent intent = new Intent(this, MeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * チュートリアル結果チェック
     *
     * @param resultCode
     * @return true: 次のステップへ進む
     */
    private boolean handleTutorialResult(int resultCode) {
        // The result code is only logged; the tutorial is always treated as completed.
        Log.e("TUTORIAL", "ResultCode:" + resultCode);
        mTutorialCompleted = true;
        return true;
    }

    /**
     * Reads the selected club (default id "1") and the sensor record for mMacAddress. If several
     * rows match, the last one's values win; if none match, mMyMo keeps only its analyzer code.
     * Any exception is logged, and fields set before it keep their values.
     */
    private synchronized void loadMyMoInfo() {
        try {
            String clubID = "1";
            clubID = Utility.loadPreference(mContext, "selectedClubId", clubID);
            SwingDataDBUtility dbUtil = new SwingDataDBUtility(mContext, false);
            club = dbUtil.getClubInfo(clubID);
            mMacAddress = Utility.loadPreference(this, "selectedMyMo", "");
            mMyMo = new MyMoInfo();
            mMyMo.analyzerCode = SwingSoundConfig.analyzerCode;
            Cursor c = dbUtil.queryTable("mymotb", new String[]{"mymoVersion", "hwVersion", "fwVersion", "activationInfo", "uid"}, "macAddress = ?", new String[]{String.valueOf(mMacAddress)}, null, null, null);
            while (c != null && c.moveToNext()) {
                int dataVersion = c.getInt(c.getColumnIndex("mymoVersion"));
                int hwVersion = c.getInt(c.getColumnIndex("hwVersion"));
                int fwVersion = c.getInt(c.getColumnIndex("fwVersion"));
                int activation = c.getInt(c.getColumnIndex("activationInfo"));
                long uidFromDb = c.getLong(c.getColumnIndex("uid"));
                mMyMo.mymoVersion = dataVersion;
                mMyMo.hwVersion = hwVersion;
                mMyMo.fwVersion = fwVersion;
                mMyMo.activationInfo = activation;
                mMyMo.uid = uidFromDb;
            }
            dbUtil.closeCursor(c);
        } catch (Throwable th) {
            ErrorReporter.getInstance().registerLog(TAG, th.toString());
            Log.e(TAG, th.toString());
        }
    }

    /**
     * エラーメッセージを送信し、ガイダンス再生後にモニタを停止する
     */
    void showErrorMessageDialog(String message, int messageType) {
        // The message is queued before the error guidance plays, the sensor is unlocked and the
        // monitor stopped, in that order.
        messageHandler.sendMessage(Message.obtain(messageHandler, messageType, message));
        setMeasureState(-1);
        dispatchSensorCommand(2001);
        stopMonitor();
    }

    void setMeasureState(int nextStepId) {
        final String prefKey = "prefSoundGuidanceType";
        // Preference "1" (the default) selects tones and "2" selects voice clips; any other number
        // plays nothing, and a non-numeric value makes parseInt throw.
        String sound_mode = Utility.loadPreference(mContext, prefKey, String.valueOf(1));
        switch (Integer.parseInt(sound_mode)) {
            case 1:
                //ToneGuidanceの処理
                playToneGuidance(nextStepId);
                break;
            case 2:
                //VoiceGuidanceの処理
                playAudioGuidance(nextStepId);
                break;
        }
    }

    /**
     * Only step ids -1, 7 and 15 have tones; every other id is silent.
     */
    private void playToneGuidance(int nextStepId) {
        switch (nextStepId) {
            case -1:
                startTone(mSoundErrorId);
                break;
            case 7:
                startTone(mSoundSwingId);
                break;
            case 15:
                startTone(mSoundResultId);
            default:
        }
    }

    private void playAudioGuidance(int nextStepId) {
        // Any clip still playing is released first, so two clips never overlap.
        releaseMediaPlayer();
        boolean result = false;
        Resources res = getResources();
        switch (nextStepId) {
            // For errors the voice setting falls back to the error tone, if the boolean resource
            // allows it.
            case -1:
                result = res.getBoolean(R.bool.sound_error_general_case);
                if (result) {
                    playToneGuidance(nextStepId);
                }
                break;
            case 3:
                result = res.getBoolean(R.bool.sound_wait_to_start_measure);
                if (result) {
                    int raw = R.raw.wait_to_start_measure;
                    playAudioResource(raw);
                }
                break;
            case 5:
                result = res.getBoolean(R.bool.sound_start_to_measure_address);
                if (result) {
                    int raw = R.raw.start_to_measure_address;
                    playAudioResource(raw);
                }
                break;
            case 7:
                result = res.getBoolean(R.bool.sound_start_to_measure_swing);
                if (result) {
                    int raw = R.raw.start_to_measure_swing;
                    playAudioResource(raw);
                }
                break;
            case 15:
                result = res.getBoolean(R.bool.sound_trasition_result_screen);
                if (result) {
                    int raw = R.raw.trasition_result_screen;
                    playAudioResource(raw);
                }
                break;
            default:
        }
    }

    private void startTone(int soundId) {
        // The previous generator is released before a new one is created at full volume (100) on
        // the music stream.
        releaseToneGenerator();
        mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        mTone.startTone(soundId);
    }

    private void releaseToneGenerator() {
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }

    private void playAudioResource(int soundId) {
        Log.d("AudioGuidance", "start");
        // MediaPlayer.create returns an already prepared player, so start can be called straight
        // away.
        mMediaPlayer = MediaPlayer.create(this, soundId);
        mMediaPlayer.start();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            Log.d("AudioGuidance", "release");
            // reset is called before release on the player being discarded.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Leaves mMonitorActive and mTutorialCompleted as they are.
     */
    private void resetState() {
        mStopping = false;
        mArgSwingId = -1;
        mArgLoggerId = -1;
        mMessageId = 0;
        mStep = -1;
        mMeasuring = false;
        mMotionDetected = false;
    }

    public static void setGuidanceDisabled(boolean b) {
        mIsGuidanceDisabled = b;
    }

    /**
     * Bluetooth deviceのペアリング状態フラグを設定します。
     *
     * @param valid true：Paired中、false：UnPaired状態
     */
    public static void setValidated(boolean valid) {
        mIsPaired = valid;
    }

    /**
     * 現在のBluetooth deviceのペアリング状態を返します。
     *
     * @return true：Paired中、false：UnPaired状態
     */
    public static boolean isBluetoothDevicePaired() {
        return mIsPaired;
    }

    private void setMonitorActive(boolean running) {
        mMonitorActive = running;
    }

    /**
     * Stops the monitor and detaches the three listeners added in onResume; the null check covers
     * the time after onDestroy has cleared mController.
     */
    private void releaseSensor() {
        if (mController != null) {
            mController.stop();
            mController.removeMonitorListener(this);
            mController.removeStateListener(this);
            mController.removeResultListener(this);
        }
        resetState();
    }

    /**
     * Guidance-disabled is read and then cleared so it applies to one start only. With bit 0x2000
     * set the screen goes to step 3, and also on to step 5 when guidance was disabled; with the
     * bit clear it goes to step 0 to connect.
     */
    private void resetAndStart() {
        loadMyMoInfo();
        resetState();
        boolean disabled = isGuidanceDisabled();
        setGuidanceDisabled(false);
        mTutorialCompleted = true;
        if ((mController.getState() & 0x2000) != 0) {
            if (mTutorialCompleted) {
                goNextStep(3, null);
                if (disabled) {
                    goNextStep(5, null);
                }
            } else {
                goNextStep(2, null);
            }
        } else {
            goNextStep(0, null);
        }
    }

    final void abortMeasurement() {
        // Message ids 100 and 101 leave the screen; 102, 103 and 110 stop the monitor but stay;
        // 104, 106, 107 and 1104 just leave; 109 stops saving. Ids not listed, such as 0 or 105,
        // do nothing.
        switch (mMessageId) {
            case 100:
                mController.release();
                openMeasureActivity();
                break;
            case 101:
                mStopping = true;
                stopMonitor();
                openMeasureActivity();
                break;
            case 102:
            case 103:
            case 110:
                mStopping = true;
                synchronized (this) {
                    mMeasuring = true;
                }
                stopMonitor();
                break;
            case 104:
            case 106:
            case 107:
            case 1104:
                openMeasureActivity();
                break;
            case 109:
                mLogThread.requestStop();
                // Step 14 or later means saveSwingData already inserted a row, so the newest
                // record and its data are removed before leaving.
                if (14 <= mStep) {
                    SwingDataDBUtility dbu = new SwingDataDBUtility(mContext, false);
                    // 現DBからスイングデータ削除
                    int recNum = dbu.getRecordNum();
                    Utility.deleteSwingData(mContext, recNum);
                    dbu.deleteSwingRecord(recNum);
                }
                showErrorDialog(R.string.e_saving_failure, 0, -1);
                // エラーダイアログの表示後にActivityを終了させる
                openMeasureActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 connects on OK and otherwise leaves; 10001 leaves; 10002 aborts and
        // leaves; 10003 and 10004 finish the tutorial and go to step 3 or step 5.
        switch (requestCode) {
            case 10000: {
                if (resultCode == Activity.RESULT_OK) {
                    goNextStep(0, null);
                } else {
                    openMeasureActivity();
                }
                break;
            }
            case 10001:
                openMeasureActivity();
                break;
            case 10002:
                abortMeasurement();
                openMeasureActivity();
                break;
            case 10003:
                if (handleTutorialResult(resultCode)) {
                    goNextStep(3, null);
                }
                break;
            case 10004:
                if (handleTutorialResult(resultCode)) {
                    goNextStep(5, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceError(String error) {
        // Device ERROR
        if (!mStopping) {
            stopMonitor();
            goNextStep(-5, error);
        }
    }

    @Override
    public void onMotionDetected(MotionResult result) {
        SensorLogger.getInstance().debug("onMotionStarted");
        // Acts only before analysis (step 8) and when the views are not enabled, choosing tutorial
        // step 4 or address measuring step 5.
        if (mStep < 8) {
            if (!isViewsEnabled()) {
                if (mTutorialCompleted) {
                    goNextStep(5, null);
                } else {
                    goNextStep(4, null);
                }
            }
        }
    }

    @Override
    public void onMotionStopped(MotionResult result) {
        mMotionDetected = true;
    }

    @Override
    public void onTimeout(String what) {
        // Timeout.
        SensorLogger.getInstance().error("onMotionError " + what);
        // A timeout during address measuring (step 5) goes to error step -2; any other step goes
        // to -3.
        if (mStep == 5) {
            goNextStep(-2, what);
        } else {
            goNextStep(-3, what);
        }
    }

    /**
     * 接続状態の変化イベント
     */
    @Override
    public void onConnectionStateChanged(int state) {
        SensorLogger.getInstance().debug("onConnectionStateChanged : state = " + state);
        // Only state 3 starts the flow; other states are only logged.
        if (state == 3) {
            if (mTutorialCompleted) {
                goNextStep(3, null);
            } else {
                goNextStep(2, null);
            }
        }
    }

    @Override
    public void onError(String error) {
        // Only the exact text "timeout accept" selects the address error; every other text selects
        // the swing error.
        if (error.equals("timeout accept")) {
            goNextStep(-2, null);
        } else {
            goNextStep(-3, null);
        }
    }

    @Override
    public void onRangeChanged(int min, int max) {
        // ここでは使用しない
    }

    /**
     * アドレス・スイング解析イベント
     */
    @Override
    public void onMotionChanged(MotionResult result) {
        SwingRecord data = (SwingRecord) result;
        // Code 1 posts messages 1007 and 102 and then goes to step 6, only when the views are not
        // enabled; code 2 goes straight to analysis (step 8).
        switch (data.code) {
            case 1:
                if (!isViewsEnabled()) {
                    messageHandler.sendMessage(Message.obtain(messageHandler, 1007, null));
                    messageHandler.sendMessage(Message.obtain(messageHandler, 102, null));
                    goNextStep(6, null);
                }
                break;
            case 2:
                goNextStep(8, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(Measurement pkt) {
        IndicatorSettings indicators = IndicatorSettings.getInstance();
        // Kinds 4, 1 and 2 each update the battery level and indicator state; kind 1 also sets
        // pendingResult, and kind 2 shows the sensor-off dialog (10002) and stops the monitor.
        // Other kinds are ignored.
        switch (pkt.kind) {
            case 4: {
                indicators.setEnabled(Boolean.valueOf(Utility.updateBatteryLevel(pkt.kind, pkt.result)));
                break;
            }
            case 1: {
                setPendingResult(pkt);
                indicators.setEnabled(Boolean.valueOf(Utility.updateBatteryLevel(pkt.kind, pkt.result)));
                break;
            }
            case 2: {
                indicators.setEnabled(Boolean.valueOf(Utility.updateBatteryLevel(pkt.kind, pkt.result)));
                showErrorDialog(R.string.e_sensor_off, 0, 10002);
                if (mController != null) {
                    mController.stop();
                }
                break;
            }
        }
    }

    @Override
    public void onEvent(Coordinate data) {
        // first indexes both tables below, so it must be 0 to 5; second is compared with the table
        // entry.
        int step = data.first;
        int eventId = data.second;
        final String[] msgs = {
                "Sensor control start error.", //0
                "Sensor control stop error.",
                "Sensor control LED off error.",
                "Sensor control LED on error.",
                "Sensor control LED blink error.",//4
                "Sensor control data receive error."
        };
        final int[] step_ids = {
                -1,
                -1,
                -2,
                -2,
                -2,
                -1
        };
        // Pair (0, 0) is not an error: it releases the sensor during step 4 or 5 and marks the
        // monitor inactive. Otherwise an error is raised only when second equals the table value;
        // for example (2, -2) logs the LED-off message and goes to step -6, while (2, -1) is
        // ignored.
        String msg = msgs[step];
        int stepval = step_ids[step];
        if (step == 0 && eventId == 0) {
            if (mStep == 5 || mStep == 4) {
                dispatchSensorCommand(2002);
            }
            setMonitorActive(false);
        } else {
            if (eventId == stepval) {
                Log.e("GSG_Measure", msg);
                goNextStep(-6, null);
            }
        }
    }

    /**
     * Uses the same club-id preference and default as loadMyMoInfo, copying the club row's columns
     * under swing-row names with lengths and angles at two digits. If several rows match, the last
     * one's values are kept; if none match, no club columns are added.
     */
    private void putClubValues(ContentValues values) {
        final String default_id = "1";
        Context context = mContext;
        String clubID = Utility.loadPreference(context, "selectedClubId", default_id);
        SwingDataDBUtility dbu = new SwingDataDBUtility(context, false);
        Cursor c = dbu.queryTable(dbu.getClubTableName(), null, "_id = ?", new String[]{String.valueOf(clubID)}, null, null, null);
        while (c.moveToNext()) {
            values.put("swingClubName", c.getString(c.getColumnIndex("swingClubName")));
            values.put("swingClubBrand", c.getInt(c.getColumnIndex("clubBrand")));
            values.put("swingClubModelNumber", c.getString(c.getColumnIndex("modelNumber")));
            values.put("swingClubSexType", c.getInt(c.getColumnIndex("clubSexType")));
            values.put("swingClubType", c.getInt(c.getColumnIndex("clubType")));
            values.put("swingClubLength", Utility.formatDigits(c.getDouble(c.getColumnIndex("length")), 2));
            values.put("swingClubLieAngle", Utility.formatDigits(c.getDouble(c.getColumnIndex("lie")), 2));
            values.put("swingClubLoftAngle", Utility.formatDigits(c.getDouble(c.getColumnIndex("loft")), 2));
            values.put("swingClubFaceAngle", Utility.formatDigits(c.getDouble(c.getColumnIndex("face")), 2));
            values.put("swingClubGripLength", Utility.formatDigits(c.getDouble(c.getColumnIndex("gripLength")), 2));
        }
        dbu.closeCursor(c);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the log thread is saving; otherwise the screen aborts by message
        // id and returns.
        if (mLogThread == null || !mLogThread.isAlive()) { // 処理中の場合は無効
            abortMeasurement();
            openMeasureActivity();
        }
    }

    /**
     * HOMEボタン押下時の処理。
     */
    @Override
    protected void onHomeKeyPressed() {
        Log.e("Home", "handleHomeKey");
        // The monitor is released outright rather than just stopped before leaving.
        if (mController != null) {
            mController.release();
        }
        openMeasureActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SensorLogger.getInstance("LifeCycle").debug("onCreate");
        setContentView(R.layout.measure_prepare);
        mContext = this.getApplicationContext();

        // Function Mode用のサウンドデータの設定
        if (Utility.isFunctionModeHidden(mContext)) {
            final String ADDRESS = SwingSoundConfig.soundAddressDetected;
            Context context = mContext;
            final String default_value = String.valueOf(SwingSoundConfig.soundIdAddress);
            String typeStr = Utility.loadPreference(context, ADDRESS, default_value);
            int soundId = Integer.valueOf(typeStr);
            if (0 <= soundId) {
                mSoundSwingId = Utility.toToneType(soundId);
            }
            final String STOP_SWING = SwingSoundConfig.soundFinishSwing;
            typeStr = Utility.loadPreference(context, STOP_SWING, String.valueOf(SwingSoundConfig.soundIdFinish));
            soundId = Integer.valueOf(typeStr);
            if (0 <= soundId) {
                mSoundResultId = Utility.toToneType(soundId);
            }
            final String SWING_ERR = SwingSoundConfig.soundSwingError;
            typeStr = Utility.loadPreference(context, SWING_ERR, String.valueOf(SwingSoundConfig.soundIdError));
            soundId = Integer.valueOf(typeStr);
            if (0 <= soundId) {
                mSoundErrorId = Utility.toToneType(soundId);
            }
        }

        // The monitor is a shared singleton, so listeners added here must be removed again, which
        // releaseSensor does in onStop.
        mController = SwingMotionMonitor.getInstance();
        mController.setFixedSize((Utility.isDebuggable(mContext)));
        Button button = (Button) this.findViewById(R.id.button_title_left);
        button.setVisibility(View.GONE);
        TextView titleView = (TextView) this.findViewById(R.id.titlebar_title);
        titleView.setVisibility(View.GONE);
        ImageView image = (ImageView) findViewById(R.id.title_fullmiere_logo);
        image.setVisibility(View.VISIBLE);
        Button retryButton = (Button) this.findViewById(R.id.discontinuationButton);
        retryButton.setOnClickListener(new PrepareRetryClickListener(this));
        ImageView backgroundView = (ImageView) findViewById(R.id.swing_preparation_bg);
        Bitmap scaledBitmap = Utility.createScaledBitmap(mContext, R.drawable.inst_bg, 1);
        backgroundView.setImageBitmap(scaledBitmap);
        backgroundView.setOnClickListener(new PrepareErrorClickListener(this));
        // Created here, registered for call state in onResume and unregistered in onPause.
        mPhoneListener = new PrepareCallStateListener(this);
        // The volume keys adjust the music stream, the same stream the guidance tones use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SensorLogger.getInstance("LifeCycle").debug("onDestroy");
        releaseToneGenerator();
        releaseMediaPlayer();

        // releaseSensor and onHomeKeyPressed check for null because of this.
        mController = null;
    }

    @Override
    protected void onPause() {
        SensorLogger.getInstance("LifeCycle").debug("onPause");
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        super.onPause();
        if (!isViewsEnabled()) {
            // Leaving during analysis or saving (steps 8 to 14) aborts the measurement by its
            // current message id.
            if (8 <= mStep && mStep <= 14) {
                abortMeasurement();
            }
            if (mThread != null) {
                // Clearing the flag lets the redraw loop end, and join blocks until it has; an
                // interrupt is ignored and the thread reference is dropped anyway.
                mRunning.set(false);
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    // nop
                }
                mThread = null;
            }
            mUiHandler = null;
            mRunning = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorLogger.getInstance("LifeCycle").debug("onResume");
        // Listeners are attached on every resume, after onStart has already run resetAndStart.
        mTutorialCompleted = true;
        mController.addResultListener(this);
        mController.addStateListener(this);
        mController.addMonitorListener(this);
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        WaveView.setAmplitude(80.0);
        mWaveView.setVisibility(View.INVISIBLE);
        mUiHandler = new Handler();
        // A new flag and handler are made for each redraw thread, because onPause set both to
        // null.
        mRunning = new AtomicBoolean(true);
        mThread = new Thread(new PrepareRedrawLoop(this));
        mThread.start();
        // With Bluetooth off, the dialog's request code 10002 leads onActivityResult to abort and
        // return to MeasureActivity.
        if (!Utility.isBluetoothOn(mContext)) {
            showErrorDialog(R.string.e_connection_failure, 0, 10002);
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SensorLogger.getInstance("LifeCycle").debug("onStart");
        // Every start resets the step state and chooses the first step again.
        resetAndStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches from the shared monitor and resets the step state, undoing onResume and
        // onStart.
        releaseSensor();
        SensorLogger.getInstance("LifeCycle").debug("onStop");
    }

    /**
     * 現在のステップに応じて背景画像を更新する
     */
    final void updateBackground() {
        int id = 0;
        // Steps 0, 4 to 5, 6 to 7 and 8 have their own backgrounds; any other step keeps the
        // current image.
        switch (mStep) {
            case 0:
                id = R.drawable.inst_bg;
                break;
            case 4:
            case 5:
                id = R.drawable.swing_address_bg;
                break;
            case 6:
            case 7:
                id = R.drawable.swing_putting_bg;
                break;
            case 8:
                id = R.drawable.swing_process_bg;
                break;
            default:
                break;
        }
        if (id != 0) {
            ImageView view = ((ImageView) findViewById(R.id.swing_preparation_bg));
            // A newly scaled bitmap is made on each call that changes the image.
            Bitmap bitmap = Utility.createScaledBitmap(mContext, id, 1);
            view.setImageBitmap(bitmap);
        }
    }

}
