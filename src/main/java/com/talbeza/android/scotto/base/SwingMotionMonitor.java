/*
 * Drives swing capture for the single instance returned by getInstance. start resets the sample
 * store and the SwingMotionAnalyzer and enters state 3; onData2 then passes each incoming sample
 * through start detection, storage and impact detection, telling MotionListener callbacks about
 * start, end and errors. Once the stream has stopped, computeSwingResult has the
 * SwingAnalysisRunner rebuild the records, trims them after the impact and before the swing start,
 * thins them to a size budget and returns the analyzer's result. monitorState is an integer these
 * calls move between 0 and 5, and swingData is the store shared with the runner.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.motion.MotionListener;
import com.talbeza.android.motion.MotionMonitor;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

public class SwingMotionMonitor extends MotionMonitor {
    /**
     * Created eagerly when the class loads; the private constructor leaves monitorState at 0.
     */
    private static SwingMotionMonitor instance = new SwingMotionMonitor();
    /**
     * Holds samples and records; replaced by start, set to null by releaseSwingData, and read and
     * filled by SwingAnalysisRunner.
     */
    SwingMotionStore swingData = null;
    /**
     * 0 after construction or an error, 1 after acceptWithTimeout, 2 on a kind-3 event outside
     * monitoring, 3 while monitoring, 4 once the post-impact count runs out, and 5 after
     * notifyStop or release.
     */
    private int monitorState = 0;
    int pendingCount = 0;
    int eventCount = 0;
    int sampleCount = 0;
    Measurement event = null;
    /**
     * Samples still to collect after impact detection; onData2 ends the capture once this drops
     * below 0, which takes 201 more stored samples.
     */
    int remainingSamples = 200;
    /**
     * impactFound switches onData2 from impact detection to the countdown; started switches it
     * from start detection to storing.
     */
    boolean impactFound = false;
    boolean started = false;
    ClubProperties analysisConfig = new ClubProperties();
    SwingAnalysisRunner analysisRunner;
    boolean fixedSize = false;
    private TimerTask timeoutTask2;
    /**
     * Gate set through setEnabled: start detection runs only while it is true, and a detected
     * start clears it again.
     */
    private Boolean ready = false;

    public static SwingMotionMonitor getInstance() {
        return instance;
    }

    private SwingMotionMonitor() {
        this.setMonitorState(0);
    }

    /**
     * Gives each capture a fresh runner and sets the listener before resetting the analyzer with
     * the club settings.
     */
    private void startAnalysis(ClubProperties props, RangeListener listener) {
        if(this.analysisRunner != null) {
            this.analysisRunner = null;
        }

        SwingMotionAnalyzer analyzer = SwingMotionAnalyzer.getInstance();
        this.analysisRunner = new SwingAnalysisRunner(this);
        analyzer.setListener(listener);
        analyzer.resetWithAddress(props);
        analyzer.reset();
    }

    /**
     * Ignored while already in state 3, returning 0. Otherwise the steps run in order: store the
     * settings, replace the store, reset the analyzer and flags, enter state 3, set a zeroed
     * origin, then resume the base monitor with the club's type code and return its result.
     */
    private int startMonitoring(ClubProperties props, RangeListener listener) {
        int result = 0;
        if(this.monitorState != 3) {
            int typeCode = ClubProperties.getTypeCode(props);
            this.analysisConfig = props;
            this.resetSwingData();
            this.startAnalysis(props, listener);
            this.resetFlags();
            this.setMonitorState(3);
            Measurement origin = new Measurement();
            origin.rawE = 0;
            origin.rawF = 0;
            origin.rawG = 0;
            Measurement.setOrigin(origin);
            result = super.resumeWithMode(typeCode);
        }

        return result;
    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }

    private synchronized void setMonitorState(int state) {
        this.monitorState = state;
    }

    /**
     * Returns false when no store exists, so onData2 skips impact tracking for that sample.
     */
    private boolean appendSample(Measurement data) {
        boolean added;
        if(this.swingData == null) {
            added = false;
        } else {
            synchronized(this.swingData) {
                added = this.swingData.addSample(data);
            }
        }

        return added;
    }

    /**
     * Empties the old store before dropping it and always ends with a new, empty store.
     */
    private void resetSwingData() {
        if(this.swingData != null) {
            this.swingData.clearSamples();
            this.swingData.clearRecords();
            this.swingData = null;
        }

        this.swingData = new SwingMotionStore();
    }

    /**
     * Acts only from states 3 or 4: moves to state 5 and sends every listener a record with code
     * -2. The listener count is read once, each get takes the list lock, and the callback runs
     * outside it.
     */
    private void notifyStop() {
        if(this.monitorState == 3 || this.monitorState == 4) {
            this.setMonitorState(5);
            int size;
            synchronized(this.resultListeners) {
                size = this.resultListeners.size();
            }

            SwingRecord record = new SwingRecord();
            record.code = -2;
            for(int i = 0; i < size; ++i) {
                MotionListener listener;
                synchronized(this.resultListeners) {
                    listener = (MotionListener) this.resultListeners.get(i);
                }

                listener.onMotionStopped(record);
            }
        }
    }

    private void resetFlags() {
        this.remainingSamples = 200;
        this.impactFound = false;
        this.started = false;
    }

    /**
     * A clear bit 256 in the base state counts as a stopped stream; hasFinishedRecording,
     * cloneSwingData and releaseSwingData all require it.
     */
    private boolean isStreamStopped() {
        return (this.getState() & 256) == 0;
    }

    public synchronized int start(ClubProperties props, RangeListener listener) {
        return this.startMonitoring(props, listener);
    }

    /**
     * In states 1, 2 or 3 with a positive timeout, a pending timeout task is cancelled and
     * replaced. In every case the state becomes 1 before the base method runs.
     */
    public synchronized void acceptWithTimeout(int timeout) {
        if((this.monitorState == 1 || this.monitorState == 3 || this.monitorState == 2) && timeout > 0) {
            if(this.timeoutTask != null) {
                super.cancelTask(this.timeoutTask);
                this.timeoutTask = null;
            }

            this.timeoutTask = super.scheduleTimeout(timeout, "timeout accept");
        }

        this.setMonitorState(1);
        super.acceptWithTimeout(timeout);
    }

    /**
     * Keeps at most one task in timeoutTask2 by cancelling the previous one; stop and
     * cancelScheduledTask cancel it too.
     */
    public void scheduleTask(long delay, String message) {
        if(this.timeoutTask2 != null) {
            super.cancelTask(this.timeoutTask2);
            this.timeoutTask2 = null;
        }

        this.timeoutTask2 = super.scheduleTimeout(delay, message);
    }

    @Override
    public synchronized void onEvent(Coordinate coordinate) {
        // The pair (1, 0) ends capture through notifyStop instead of reaching the base handler.
        if(coordinate.first == 1 && coordinate.second == 0) {
            this.notifyStop();
        } else {
            super.onEvent(coordinate);
        }
    }

    @Override
    public synchronized void onData(Measurement data) {
        int size;
        synchronized(this.resultListeners) {
            size = this.resultListeners.size();
        }

        SwingRecord record = new SwingRecord();
        // Kind 3 reports a detection with code -1 and moves to state 2 unless monitoring is under
        // way. Kinds 1, 2 and 4 are logged and forwarded, with kind 2 also releasing the monitor;
        // any other kind is dropped.
        if(data.kind == 3) {
            if(this.monitorState != 3) {
                this.setMonitorState(2);
            }
            record.code = -1;
            for(int i = 0; i < size; ++i) {
                MotionListener listener;
                synchronized(this.resultListeners) {
                    listener = (MotionListener) this.resultListeners.get(i);
                }

                listener.onMotionDetected(record);
            }
            super.onData(data);
        } else if (data.kind == 1) {

            SensorLogger.getInstance().debug("UID Event received");
            super.onData(data);
        } else if (data.kind == 2) {

            SensorLogger.getInstance().debug("POWER OFF Event received");
            super.onData(data);
            release();
        } else if (data.kind == 4) {

            SensorLogger.getInstance().debug("BATTERY Level Change Event received");
            super.onData(data);
        }
    }

    @Override
    protected void notifyError(String str) {
        // Stops the stream and both timers, then returns to state 0 before the base class handles
        // the error.
        this.stop();
        this.setMonitorState(0);
        super.notifyError(str);
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    @Override
    public int stop() {
        // Cancels timeoutTask2 and the base timer after the base stop, and returns the base
        // result.
        int rtn = super.stop();
        this.cancelScheduledTask();
        super.cancelTimer();
        return rtn;
    }

    @Override
    public synchronized void onData2(Measurement data) {
        int size = 0;
        synchronized(this.resultListeners) {
            size = this.resultListeners.size();
        }

        SwingRecord record = new SwingRecord();
        if(this.monitorState == 4) {
            return;
        }

        if(this.monitorState != 3) {
            SensorLogger.getInstance().warn("Illegal State mMonitorState:" + this.monitorState);
            return;
        } else {
            SwingMotionAnalyzer analyzer = SwingMotionAnalyzer.getInstance();
            analyzer.recordSample(data);
            if(!analyzer.checkData(data)) {
                for(int i = 0; i < size; i++) {
                    MotionListener listener = null;
                    synchronized(this.resultListeners) {
                        listener = (MotionListener) this.resultListeners.get(i);
                    }

                    listener.onTimeout("non serialized data");
                }
                return;
            } else {
                if(!this.started) {
                    if(!this.ready.booleanValue()) {
                        return;
                    }

                    // The list holds the status as an Integer at index 0 and, for status 1, the
                    // selected sample at index 1.
                    List results = analyzer.addSample(data);
                    int status = ((Integer) results.get(0)).intValue();
                    // A start also falls through to the storing step below, so the sample that
                    // triggered it is stored as well.
                    if(status == 1) {
                        this.started = true;
                        record.code = 1;
                        this.setReady(false);
                        for(int i = 0; i < size; i++) {
                            MotionListener listener = null;
                            synchronized(this.resultListeners) {
                                listener = (MotionListener) this.resultListeners.get(i);
                            }

                            listener.onMotionChanged(record);
                        }

                        this.swingData.setSelectedSample((Measurement) results.get(1));

                    } else if(status == 0) {
                        // Status 0 means no start yet, and the sample is dropped.
                        return;
                    } else {
                        String message = "non serialized data";
                        // Codes -1 to -4 get their own message; any other status keeps the default
                        // text.
                        if(status == -2) {
                            message = "reversed sensor top";
                        } else if (status == -1) {
                            message = "invalid sensor direction";
                        } else if (status == -3) {
                            message = "lie angle is nearly horizon at Address";
                        } else if (status == -4) {
                            message = "gyro sensor output value has so much noise";
                        }

                        for (int i = 0; i < size; i++) {
                            MotionListener listener = null;
                            synchronized (this.resultListeners) {
                                listener = (MotionListener) this.resultListeners.get(i);
                            }

                            listener.onTimeout(message);
                        }
                        return;
                    }
                }

                if(this.appendSample(data)) {
                    // Example: after impact is found, the next 200 stored samples bring the count
                    // from 200 to 0, and the 201st makes it -1 and fires once, since impactFound
                    // is then cleared.
                    if(this.impactFound) {
                        this.remainingSamples--;
                        if(this.remainingSamples < 0) {

                            this.impactFound = false;
                            this.setMonitorState(4);
                            record.code = 2;
                            for(int i = 0; i < size; i++) {
                                MotionListener listener = null;
                                synchronized(this.resultListeners) {
                                    listener = (MotionListener) this.resultListeners.get(i);
                                }

                                listener.onMotionChanged(record);
                            }
                        }
                    } else {
                        // Only the newest sample, at index count - 1, is tested for impact.
                        int i = this.swingData.getSampleCount() - 1;
                        if(analyzer.detectImpact(this.swingData.getSample(i), i)) {
                            this.impactFound = true;
                        }
                    }
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.setReady(enabled);
    }

    @Override
    public void release() {
        super.release();
        this.setMonitorState(5);
    }

    boolean hasFinishedRecording() {
        return this.isStreamStopped() && this.swingData != null;
    }

    /**
     * Returns null while the stream runs or when no store exists.
     */
    SwingMotionStore cloneSwingData() {
        return this.isStreamStopped() && this.swingData != null ? (SwingMotionStore) this.swingData.clone() : null;
    }

    /**
     * Does nothing while the stream runs; otherwise it empties and drops the store, after which
     * methods reading swingData need another start.
     */
    void releaseSwingData() {
        if(this.isStreamStopped() && this.swingData != null) {
            this.swingData.clearSamples();
            this.swingData.clearRecords();
            this.swingData = null;
        }
    }

    /**
     * Expects start to have run and samples to have been collected. Each missing point (impact,
     * samples, swing start, top) raises ScottoException. The runner then rebuilds the records, and
     * the record set is cut after impact and checked by analyzeSwing. Unless fixedSize is set, it
     * is also trimmed, thinned, and required to keep at least 500 records.
     */
    public SwingResult computeSwingResult() throws ScottoException {
        SwingMotionAnalyzer analyzer = SwingMotionAnalyzer.getInstance();

        int impactPos = analyzer.getImpactPos();
        if(impactPos == -1) {
            throw new ScottoException("a impact point isn\'t found in swing datas.");
        }

        Measurement[] samples = null;
        int numSamples = 0;
        synchronized (this.swingData) {
            numSamples = this.swingData.getSampleCount();
            if (numSamples == 0) {
                throw new ScottoException("swing data is nothing all.");
            }
            samples = this.swingData.getSamples(0, numSamples);
        }
        if (samples == null) {
            throw new ScottoException("swing data is nothing all.");
        }
        // swingTop is the swing's starting point and approachTop the top found from it, both as
        // indices into the sample snapshot.
        int swingTop = analyzer.getSwingTop(samples);
        if (swingTop == -1) {
            throw new ScottoException("a begining swing point isn\'t found in swing datas.");
        }

        int approachTop = analyzer.getSwingTopAt(samples, swingTop);
        if (approachTop == -1) {
            throw new ScottoException("a top of swing point isn\'t found in swing datas.");
        }

        // The count is checked again after the unlocked analyzer calls above.
        synchronized (this.swingData) {
            numSamples = this.swingData.getSampleCount();
            if (numSamples == 0) {
                throw new ScottoException("swing data is nothing all.");
            }
        }

        // Replaces all records in the store; everything below reads only the rebuilt ones.
        analysisRunner.analyzeImpact();

        int numRecords = this.swingData.getRecordCount();
        SwingRecord record[] = this.swingData.getRecords(0, numRecords);
        if (record == null) {
            throw new ScottoException("swing data is nothing all.");
        }

        // Cut off the data from the first point after the impact where the roll value decreases
        for (int i = impactPos + 50; i < numRecords; i++) {
            // The scan starts 50 records past the impact. Example: with 900 records, impact 400
            // and roll first dropping at 470, 430 samples and 430 records are removed from index
            // 470 onward.
            if (record[i - 1].roll > record[i].roll) {
                synchronized (this.swingData) {
                    this.swingData.removeSamples(i, numRecords - i);
                    this.swingData.removeRecords(i, numRecords - i);

                    numRecords = this.swingData.getRecordCount();

                    record = this.swingData.getRecords(0, numRecords);
                }
                break;
            }
        }

        // All three indices still refer to the start of the untrimmed data here.
        SwingResult result = analyzer.analyzeSwing(record, impactPos, swingTop, approachTop);
        if (!result.valid) {
            throw new ScottoException("swing data is invalid. " + result.message);
        }

        if (!this.fixedSize) {
            synchronized (this.swingData) {
                // Keeps 5 records before the swing start. Example: swingTop 120 gives del 115,
                // removes records 0 to 114 and leaves the start at index 5; samples are not
                // trimmed here.
                int del = swingTop - 0 - 5;
                if (del > 0) {
                    this.swingData.removeRecords(0, del);

                    swingTop -= del;
                    impactPos -= del;
                    approachTop -= del;

                    // beginIndex is replaced with the shifted local start rather than shifted from
                    // the analyzer's own value.
                    result.beginIndex = swingTop;
                    // The other two indices move with the removed records too.
                    result.topIndex -= del;
                    result.impactIndex -= del;
                }

                numRecords = this.swingData.getRecordCount();
                if (numRecords == 0) {
                    throw new ScottoException("swing data is nothing all.");
                }
                record = this.swingData.getRecords(0, numRecords);
            }
        } else {
            // With fixedSize, no records are removed beyond the post-impact cut.
            numRecords = this.swingData.getRecordCount();
            record = this.swingData.getRecords(0, numRecords);
        }


        if (record == null) {
            throw new ScottoException("swing data is nothing all.");
        }


        // A positive value is the estimated excess over the 700000 budget, counting 144 per record
        // and 20 per sample. Example: 5000 records and 5000 samples give 720000 + 100000 - 700000
        // = 120000.
        int byteCount = numRecords * 144 + numSamples * 20 - 700000;

        // Thin out the records so that the data fits into the size limit
        if (!this.fixedSize && byteCount > 0) {
            // del marks records to remove. Indices before begin, the begin record and the top
            // record never end up true, so they survive the thinning.
            boolean[] del = new boolean[numRecords];
            Arrays.fill(del, false);

            int begin_idx = result.beginIndex;
            int top_idx = result.topIndex;
            int impact_idx = result.impactIndex;

            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: start deflation method count=" + this.swingData.getRecordCount());
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: begin_idx:" + begin_idx);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: begin status:" + (int) this.swingData.getRecord(begin_idx).swingType);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: top:" + top_idx);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: top status:" + (int) this.swingData.getRecord(top_idx).swingType);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: impact:" + impact_idx);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: impact status:" + (int) this.swingData.getRecord(impact_idx).swingType);

            // Continuing the example: 120000 / 144 + 1 = 834 records to remove.
            int reduceCount = byteCount / 144 + 1;

            // downCount counts records after the top, backCount those strictly between begin and
            // top, and removals are split between them in proportion. Example: begin 5, top 1005
            // and 5000 records give 3994 and 999, so 834 * 3994 / 4993 = 667 go from the downswing
            // and 167 from the backswing.
            int downCount = numRecords - (top_idx + 1);
            int backCount = top_idx - (begin_idx + 1);
            int downReduceCount = reduceCount * downCount / (downCount + backCount);
            int backReduceCount = reduceCount - downReduceCount;
            // These adjustments push any excess into the other phase so each share stays below its
            // phase's count, with a final clamp on the backswing share.
            if (backReduceCount >= backCount) {
                int adjust = backReduceCount - backCount + 1;
                backReduceCount -= adjust;
                downReduceCount += adjust;
            }
            if (downReduceCount >= downCount) {
                int adjust = downReduceCount - downCount + 1;
                downReduceCount -= adjust;
                backReduceCount += adjust;
            }
            if (backReduceCount >= backCount) {
                backReduceCount = backCount - 1;
            }

            //downswing
            int shortCount;
            boolean remove_kind;
            // When less than half the downswing goes, stepped indices are removed; otherwise the
            // whole range starts marked and stepped indices are kept. In the example 3994 > 1334,
            // so the step is 3994 / 667 = 5 and every fifth record is removed, counting from the
            // end.
            if (downCount > downReduceCount * 2) {
                remove_kind = true;
                shortCount = downReduceCount;
            } else {
                remove_kind = false;
                shortCount = downCount - downReduceCount;
            }
            // Sets the default for every downswing index before the stepped indices are flipped.
            Arrays.fill(del, top_idx + 1, numRecords,
                    (remove_kind) ? false : true);
            int down_delstep = (shortCount == 0) ? 1 : (downCount / shortCount);
            // shortCount only decides whether the loop runs; the loop then visits every
            // down_delstep-th index from the last record down to just after the top. Visited
            // indices within 5 of the impact are kept.
            for (int i = numRecords - 1; shortCount > 0 && i > top_idx; i -= down_delstep) {
                if (impact_idx - 5 <= i && i <= impact_idx + 5) {
                    del[i] = false;
                } else {
                    del[i] = remove_kind;
                }
            }

            //backswing
            if (backCount > backReduceCount * 2) {
                // The same choice is made for the backswing, over the records between begin and
                // top.
                remove_kind = true;
                shortCount = backReduceCount;
            } else {
                remove_kind = false;
                shortCount = backCount - backReduceCount;
            }
            Arrays.fill(del, begin_idx + 1, top_idx,
                    (remove_kind) ? false : true);
            int back_delstep = backCount / shortCount;
            // Walks from just before the top down to begin, which is forced to be kept.
            for (int i = top_idx - 1; i >= begin_idx; i -= back_delstep) {
                if (i == begin_idx) {
                    del[i] = false;
                } else {
                    del[i] = remove_kind;
                }
            }
            // Removing from the end keeps lower indices valid while records are deleted one at a
            // time.
            synchronized (this.swingData) {
                for (int i = numRecords - 1; i >= 0; --i) {
                    if (del[i]) {
                        this.swingData.removeRecords(i, 1);
                    }
                }
            }
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: down swing count:" + downCount);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: down swing delete:" + downReduceCount);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: down swing step:" + down_delstep);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: back swing count:" + backCount);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: back swing delete:" + backReduceCount);
            SensorLogger.getInstance("SwingMotionMonitor").verbose("DownSize: back swing step:" + back_delstep);
        }

        synchronized (this.swingData) {
            numRecords = this.swingData.getRecordCount();
        }

        // A result with fewer than 500 records is rejected unless fixedSize is set.
        if (!this.fixedSize && numRecords < 500) {
            throw new ScottoException("swing data is invalid.");
        }

        return result;
    }

    /**
     * These three session calls act only while bit 256 of the base state is set, the opposite of
     * isStreamStopped.
     */
    public void lockSensor() {
        if((this.getState() & 256) != 0) {
            synchronized(this) {
                this.session.lock();
            }
        }
    }

    public void unlockSensor() {
        if((this.getState() & 256) != 0) {
            synchronized(this) {
                this.session.unlock();
            }
        }
    }

    public void releaseSensor() {
        if((this.getState() & 256) != 0) {
            synchronized(this) {
                this.session.release();
            }
        }
    }

    public void cancelScheduledTask() {
        if(this.timeoutTask2 != null) {
            super.cancelTask(this.timeoutTask2);
            this.timeoutTask2 = null;
        }
    }

    /**
     * Needs a store, so it fails after releaseSwingData until the next start.
     */
    public String getSwingDataString() {
        return this.swingData.toJsonString();
    }
}
