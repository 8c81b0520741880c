/*
 * Runs on its own thread after a swing is measured, reading samples, swing data and club from
 * fields of the shared MeasurePrepareActivity. run saves the sample store to a newly named file
 * and, in debuggable builds, adds two motion dumps. It then writes two comma-separated logs
 * through SensorLogger when the region is RegionCode.BR. Another thread may call requestStop at
 * any time; the loops check the volatile flag between records, and the finally block turns a stop
 * into deleting the saved file. Save failures and any thrown error end the work early but still
 * reach that finally block.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;
import android.util.Log;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.RegionCode;
import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorLogger;

import java.nio.charset.Charset;
import java.util.Formatter;

/**
 * Saves the measured swing in the background. It writes activity.mPathName, then optional debug
 * dumps and region-only CSV logs. At the end it either posts 1005 or, if a stop was requested,
 * deletes the file.
 */
class LogSaveThread extends Thread {
    /**
     * All inputs and outputs of this thread live on this activity, including mPathName, which the
     * finally block reads back.
     */
    final MeasurePrepareActivity activity;
    /**
     * Set by requestStop from another thread, or by run itself on a save failure; volatile so a
     * write from another thread is seen by the loop checks and the finally block without locking.
     */
    volatile boolean stopRequested = false;

    /**
     * name becomes the Thread name.
     */
    public LogSaveThread(final MeasurePrepareActivity activity, final String name) {
        super(name);
        this.activity = activity;
    }

    /**
     * Writes log A (one header line and one summary row for this swing) and log B (one header line
     * and one row per stored record), both tagged with drillDownNum. Each logger is switched on
     * for the writing and afterwards left on only if the app is debuggable.
     */
    private void writeLogFiles(final int drillDownNum) {

        // The helper is loaded before the region is read; only RegionCode.BR goes on, so a null or
        // different region writes nothing.
        activity.miscHelper.load(activity.getApplicationContext());
        final RegionCode code = activity.miscHelper.getRegion();
        if(code == null || !code.equals(RegionCode.BR)){
            return;
        }

        // Both logs get the same date string from swingDate, and their names are built from
        // drillDownNum: 7 gives 7A.txt and 7B.txt.
        final String dateStr = DateFormatUtil.formatLocal("yyyyMMdd", activity.swingDate);
        SensorLogger.getInstance("A").setEnabled(true);
        // Output is encoded as Shift-JIS, so the header strings from resources are written in that
        // charset.
        SensorLogger.getInstance("A").setCharset(Charset.forName("Shift-JIS"));
        SensorLogger.getInstance("A").setOutput(true, false);
        SensorLogger.getInstance("A").configure(2, dateStr, drillDownNum + "A.txt");
        // Headers are joined with a comma between elements and none after the last: [a, b, c]
        // becomes "a,b,c"; an empty array gives an empty header line.
        final String[] headerListA = activity.getResources().getStringArray(R.array.bridgestone_log_A_headers);
        final StringBuffer headerLineA = new StringBuffer();
        final StringBuffer logLineA = new StringBuffer();
        final int headerListALength = headerListA.length;
        for (int i=0 ; i < headerListALength ; i++) {
            headerLineA.append(headerListA[i]);
            if(i < headerListALength-1){
                headerLineA.append(",");
            }
        }
        // The summary row starts with drillDownNum and the swing time to the minute, then club
        // nickname, loft, lie and face.
        logLineA.append(String.valueOf(drillDownNum))
        .append(",").append(DateFormatUtil.formatLocal("yyyy/MM/dd HH:mm", activity.swingDate))
        .append(",");
        // add club nickname
        Log.i("Version","clubtype:" + Integer.valueOf(activity.club.clubType));
        logLineA.append(ClubProperties.getNickname(activity, activity.club.index));
        logLineA.append(",");
        final Formatter format1 = new Formatter();
        // Loft is divided by 0.0254 and shown with one decimal, e.g. 0.254 gives "10.0".
        logLineA.append(format1.format("%.1f", activity.club.loft/0.0254).toString());
        format1.close();

        logLineA.append(",").append(activity.club.lie)
        .append(",").append(activity.club.face)
        .append(",");

        final Formatter format2 = new Formatter();
        // Swing speed uses one decimal and face angle none; the two tempos below use two.
        logLineA.append(format2.format("%.1f", activity.mSwingData.swingSpeed).toString());
        format2.close();

        logLineA.append(",");

        final Formatter format3 = new Formatter();
        logLineA.append(format3.format("%.0f", activity.mSwingData.faceAngle).toString());
        format3.close();

        logLineA.append(",");

        final Formatter format4 = new Formatter();
        logLineA.append(format4.format("%.2f", activity.mSwingData.backswingTempo).toString());
        format4.close();

        logLineA.append(",");

        final Formatter format5 = new Formatter();
        logLineA.append(format5.format("%.2f", activity.mSwingData.downswingTempo).toString());
        format5.close();

        // Side and level labels come from the swing arc and impact codes; the row ends with a
        // comma, so its last field is empty.
        logLineA.append(",")
                .append(getSideLabel(activity.mSwingData.swingArcType)).append(",")
                .append(getLevelLabel(activity.mSwingData.impactType)).append(",")
                .append("");
        // The header line is logged before the data row.
        SensorLogger.getInstance("A").debug(headerLineA.toString());
        SensorLogger.getInstance("A").debug(logLineA.toString());
        SensorLogger.getInstance("A").setEnabled(Utility.isDebuggable(activity.getApplicationContext()));

        SensorLogger.getInstance("B").setEnabled(true);
        SensorLogger.getInstance("B").setCharset(Charset.forName("Shift-JIS"));
        SensorLogger.getInstance("B").setOutput(true, false);
        SensorLogger.getInstance("B").configure(2, dateStr, drillDownNum + "B.txt");
        final String[] headerListB = activity.getResources().getStringArray(R.array.bridgestone_log_B_headers);
        final StringBuffer headerLineB = new StringBuffer();
        final int headerListBLength = headerListB.length;
        for (int i=0 ; i < headerListBLength ; i++) {
            headerLineB.append(headerListB[i]);
            if(i < headerListBLength-1){
                headerLineB.append(",");
            }
        }
        SensorLogger.getInstance("B").debug(headerLineB.toString());

        // startTime comes from record 0, so each row's time is relative to the first record:
        // timestamps 1000 and 1250 give (1250 - 1000) * 0.002 = 0.500 for the second row and 0.000
        // for the first.
        double startTime = 0;
        final int num = activity.mStoreData.getRecordCount();
        // stopRequested is checked before each record, so a stop ends log B after the last full
        // row.
        for (int i = 0; i < num && !stopRequested; i++) {
            final StringBuffer logLineB = new StringBuffer();
            final SwingRecord swing = activity.mStoreData.getRecord(i);
            if(i == 0){
                startTime = swing.timestamp;
            }
            double time = (swing.timestamp - startTime)*0.002;
            logLineB.append(String.valueOf(drillDownNum)).append(",");
            final Formatter elapsedtime = new Formatter();
            logLineB.append(elapsedtime.format("%.3f", time).toString());
            elapsedtime.close();
            // swingType 2 is written as 1, 4 as 2 and every other value as 0; the hex literals are
            // ints, so the text is a plain digit.
            logLineB.append(",")
                .append((swing.swingType == 2)?0x01:((swing.swingType == 4)?0x02:0x00))
                .append(",");

            // Step count, peaks, gyroZ and magnitude use two decimals; accelX, gyroX and gyroY
            // below use one; pitch, roll, yaw and the velocities use two again.
            final Formatter stepCount = new Formatter();
            logLineB.append(stepCount.format("%.2f", swing.stepCount).toString());
            stepCount.close();
            logLineB.append(",");

            final Formatter peakX = new Formatter();
            logLineB.append(peakX.format("%.2f", swing.peakX).toString());
            peakX.close();
            logLineB.append(",");

            final Formatter peakY = new Formatter();
            logLineB.append(peakY.format("%.2f", swing.peakY).toString());
            peakY.close();
            logLineB.append(",");

            final Formatter peakZ = new Formatter();
            logLineB.append(peakZ.format("%.2f", swing.peakZ).toString());
            peakZ.close();
            logLineB.append(",");

            final Formatter gyroZ = new Formatter();
            logLineB.append(gyroZ.format("%.2f", swing.gyroZ).toString());
            gyroZ.close();
            logLineB.append(",");

            final Formatter magnitude = new Formatter();
            logLineB.append(magnitude.format("%.2f", swing.magnitude).toString());
            magnitude.close();
            logLineB.append(",");

            final Formatter accelX = new Formatter();
            logLineB.append(accelX.format("%.1f", swing.accelX).toString());
            accelX.close();
            logLineB.append(",");

            final Formatter gyroX = new Formatter();
            logLineB.append(gyroX.format("%.1f", swing.gyroX).toString());
            gyroX.close();
            logLineB.append(",");

            final Formatter gyroY = new Formatter();
            logLineB.append(gyroY.format("%.1f", swing.gyroY).toString());
            gyroY.close();
            logLineB.append(",");

            final Formatter pitch = new Formatter();
            logLineB.append(pitch.format("%.2f", swing.pitch).toString());
            pitch.close();
            logLineB.append(",");

            final Formatter roll = new Formatter();
            logLineB.append(roll.format("%.2f", swing.roll).toString());
            roll.close();
            logLineB.append(",");

            final Formatter yaw = new Formatter();
            logLineB.append(yaw.format("%.2f", swing.yaw).toString());
            yaw.close();
            logLineB.append(",");

            final Formatter velocityX = new Formatter();
            logLineB.append(velocityX.format("%.2f", swing.velocityX).toString());
            velocityX.close();
            logLineB.append(",");

            final Formatter velocityY = new Formatter();
            logLineB.append(velocityY.format("%.2f", swing.velocityY).toString());
            velocityY.close();
            logLineB.append(",");

            // velocityZ is the last field, so unlike log A this row has no trailing comma.
            final Formatter velocityZ = new Formatter();
            logLineB.append(velocityZ.format("%.2f", swing.velocityZ).toString());
            velocityZ.close();

            SensorLogger.getInstance("B").debug(logLineB.toString());
        }
        // As with log A, log B is left enabled only when the app is debuggable.
        SensorLogger.getInstance("B").setEnabled(Utility.isDebuggable(activity.getApplicationContext()));
    }

    /**
     * Maps the swing arc code: 1 gives in_side_in, 2 gives out_side_in and any other value,
     * including 0 or a negative, gives in_side_out.
     */
    private String getSideLabel(final int result) {
        return result == 1 ? activity.getResources().getString(R.string.in_side_in)
             : result == 2 ? activity.getResources().getString(R.string.out_side_in)
             : activity.getResources().getString(R.string.in_side_out);
    }

    /**
     * Maps the impact code: 1 gives down, 2 gives level and any other value gives upper.
     */
    private String getLevelLabel(final int sign) {
        return sign == 1 ? activity.getResources().getString(R.string.down)
             : sign == 2 ? activity.getResources().getString(R.string.level)
             : activity.getResources().getString(R.string.upper);
    }

    /**
     * Only sets the flag; the thread keeps running until its next check, and the file it saved is
     * then deleted by the finally block in run.
     */
    public void requestStop() {
        this.stopRequested = true;
    }

    @Override
    public void run() {
        try {
            // Returning here still runs finally. With a stop request it deletes activity.mPathName;
            // otherwise it posts 1005.
            if (activity.mStoreData == null || stopRequested) {
                return;
            }
            // A new file name is made for each run and stored on the activity before saving, so
            // the finally block deletes that same path if the run is stopped.
            activity.mPathName = AppController.getInstance().createFileName();
            // The club is applied to the store first. The selected sample is then read, and its
            // three accel values and rawE, rawF and rawG are copied into mMyMo, which goes to
            // setHeader before save.
            activity.mStoreData.setDataStore(activity.club);
            final Measurement deviceInfo = activity.mStoreData.getSelectedSample();
            activity.mMyMo.signedX = deviceInfo.getAccelX();
            activity.mMyMo.kind = deviceInfo.getAccelY();
            activity.mMyMo.orientedX = deviceInfo.getAccelZ();
            activity.mMyMo.rawE = deviceInfo.rawE;
            activity.mMyMo.rawF = deviceInfo.rawF;
            activity.mMyMo.rawG = deviceInfo.rawG;
            activity.mStoreData.setHeader(activity.mMyMo);
            // save returning -11 or -12 is handled as a failure; no other return value is treated
            // as one here. Either failure sets stopRequested and shows a write-error dialog with
            // request code 10001. The rest of run still goes on, but its record loops are skipped
            // and the file is deleted in finally.
            final int ret = activity.mStoreData.save(activity.mPathName);
            if (ret == -11) {
                stopRequested = true;
                activity.showErrorDialogForResult(
                        R.string.dialog_message_storage_full,
                        R.string.dialog_title_sdcard_write_error,
                        0, 10001);
            } else if (ret == -12) {
                stopRequested = true;
                activity.showErrorDialogForResult(
                        R.string.e_saving_failure,
                        R.string.dialog_title_sdcard_write_error,
                        0, 10001);
            }
            // Each record gets one row in each of two loggers: SwingMotionLog uses
            // formatSwingSummary and SwingMotionLogOrg uses formatIntSwing, each followed by
            // formatSample of the matching record.
            if (Utility.isDebuggable(activity)) {
                SensorLogger.getInstance("SwingMotionLog").setOutput(true, true);
                SensorLogger.getInstance("SwingMotionLogOrg").setOutput(true, true);
                // extra, originF and originE are used as measurement indices, so they must be
                // valid for mStoreData.
                if (activity.mSwingData != null) {
                    final String message = "impact pos, " + activity.mSwingData.impactIndex
                                         + ", begin pos, " + activity.mSwingData.beginIndex
                                         + ", top pos, " + activity.mSwingData.topIndex
                                         + ", impact cn, " + (int) (activity.mStoreData.getSample(activity.mSwingData.impactIndex).sequence)
                                         + ", begin cn, " + (int) (activity.mStoreData.getSample(activity.mSwingData.beginIndex).sequence)
                                         + ", top cn, " + (int) (activity.mStoreData.getSample(activity.mSwingData.topIndex).sequence)
                                         + ", gravity ax, " + deviceInfo.getAccelX()
                                         + ", gravity ay, " + deviceInfo.getAccelY()
                                         + ", gravity az, " + deviceInfo.getAccelZ()
                                         + ", gravity gx, " + (int) deviceInfo.rawE
                                         + ", gravity gy, " + (int) deviceInfo.rawF
                                         + ", gravity gz, " + (int) deviceInfo.rawG;
                    SensorLogger.getInstance("SwingMotionLog").debug(message);
                    SensorLogger.getInstance("SwingMotionLogOrg").debug(message);
                }
                // The field-name line is written after the index summary and before the per-record
                // rows.
                SensorLogger.getInstance("SwingMotionLog").debug(Utility.getCsvFieldNames() + ", " + Utility.getFieldNames());
                SensorLogger.getInstance("SwingMotionLogOrg").debug(Utility.getCsvFieldNames() + ", " + Utility.getFieldNames());
                final int num = activity.mStoreData.getRecordCount();
                // Sample i and record i are paired by index, so both must exist for every i below
                // getRecordCount.
                for (int i = 0; i < num && !stopRequested; i++) {
                    final Measurement mData = activity.mStoreData.getSample(i);
                    final com.talbeza.android.scotto.base.SwingRecord sData = activity.mStoreData.getRecord(i);
                    SensorLogger.getInstance("SwingMotionLog").debug(Utility.formatSwingSummary(mData) + ", " + Utility.formatSample(sData));
                    SensorLogger.getInstance("SwingMotionLogOrg").debug(Utility.formatIntSwing(mData) + ", " + Utility.formatSample(sData));
                }
            }
            Log.i("Version","mInsertId:" + activity.mInsertedSwingId);
            // drillDownNum is the current count of swing rows in the database plus one, e.g. 12
            // rows give 13; a negative count skips both logs.
            final SwingDataDBUtility dbHelper = new SwingDataDBUtility(activity.mContext, false);
            final int drillDownNum = dbHelper.getRecordNum();
            if(drillDownNum >= 0){
                writeLogFiles(drillDownNum + 1);
            }

        } catch (final Throwable e) {
            // Any error is reported to ErrorReporter and logged; finally still runs, so without a
            // stop request 1005 is posted even after a failure.
            ErrorReporter.getInstance().registerLog("LogSaveThread", e.toString());
            SensorLogger.getInstance("").error("LogSaveThread run" + e.toString());
        }finally {
            if (stopRequested) {
                Utility.deleteFile(activity.mPathName);
            } else {
                activity.messageHandler.sendMessage(Message.obtain(
						activity.messageHandler,
						1005,
						null));
            }
        }
    }
}
