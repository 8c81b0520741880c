/*
 * Rebuilds a monitor's swing records from its captured samples in two passes through the shared
 * SwingMotionAnalyzer singleton. analyzeImpact takes a snapshot of the samples and finds the
 * swing's starting sample. It runs a first pass with lie and face overridden and derives three
 * offsets from the record at the analyzer's impact index. It then clears the records and runs a
 * second pass with the real club settings and those offsets. Both passes hand the samples from an
 * index onward to analyzeBatch, which appends each converted record to the monitor's store, taking
 * the store's lock separately for each access.
 */
package com.talbeza.android.scotto.base;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.Measurement;

class SwingAnalysisRunner {
    /**
     * Shared with the monitor: the runner reads its swingData store, analysisConfig and fixedSize,
     * and writes records into that store.
     */
    final SwingMotionMonitor monitor;

    SwingAnalysisRunner(SwingMotionMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Converts every sample from idx up to the store's current count into records, appends them,
     * and returns the new end index idx + num. It returns idx when conversion yields null, and 0
     * when nothing lies past idx or anything throws; since idx is never negative, either result
     * makes the caller's next <= idx check end its loop. Example: with 300 samples and idx 0, one
     * call converts all 300 and returns 300.
     */
    private int analyzeBatch(int idx, boolean rapid) {
        try {
            int count = 0;
            synchronized(monitor.swingData) {
                count = monitor.swingData.getSampleCount();
            }

            // The count is re-read here, so samples added after analyzeImpact took its snapshot
            // are converted too.
            if(count > 0 && count > idx) {
                Measurement[] samples = null;
                int num = count - idx;
                if(num <= 0) {
                    return 0;
                }

                synchronized(monitor.swingData) {
                    samples = monitor.swingData.getSamples(idx, num);
                }

                if(samples == null) {
                    return 0;
                }

                // Offsets are relative to the copied slice, so conversion starts at 0 within it.
                SwingRecord[] records = this.analyzeSegment(samples, 0, num, rapid);
                if(records == null) {
                    return idx;
                }

                int i = 0;
                int length = records.length;
                while(i < length) {
                    synchronized(monitor.swingData) {
                        monitor.swingData.addRecord(records[i]);
                    }

                    i += 1;
                }

                return idx + num;
            }

            return 0;
        } catch(Throwable error) {
            ErrorReporter.getInstance().registerLog("SwingMotionMonitor", error.toString());
            SensorLogger.getInstance("SwingMotionMonitor").error("analyzeX " + error.toString());
            return 0;
        }
    }

    /**
     * Converts with the monitor's current analysisConfig; the rapid flag comes from
     * analyzeImpact's high-speed check.
     */
    private SwingRecord[] analyzeSegment(Measurement[] samples, int begin, int num, boolean rapid) {
        return SwingMotionAnalyzer.getInstance().convertSamples(samples, begin, num, monitor.analysisConfig, rapid);
    }

    /**
     * Reads the impact index from the analyzer before either pass. The method does nothing without
     * a store, without samples or without a swing starting point.
     */
    public void analyzeImpact() {
        SwingMotionAnalyzer analyzer = SwingMotionAnalyzer.getInstance();
        int impactIdx = analyzer.getImpactPos();

        if(this.monitor.swingData != null) {
            int count;
            short beginSequence;
            boolean rapid;
            synchronized(this.monitor.swingData) {
                count = this.monitor.swingData.getSampleCount();
                Measurement[] samples = this.monitor.swingData.getSamples(0, count);
                if(samples == null) {
                    return;
                }

                // The lock is held while the start point, its sequence number and the rapid flag
                // are all taken from one snapshot; returning here releases it.
                int beginIdx = analyzer.getSwingTop(samples);
                if(beginIdx == -1) {
                    return;
                }
                beginSequence = this.monitor.swingData.getSample(beginIdx).sequence;
                rapid = analyzer.hasEnoughHighSpeed(samples, beginIdx);
            }

            try {
                analyzer.initNative();
                analyzer.reset();
                // Each pass reinitialises the analyzer the same way before it starts, and finish
                // runs in finally even when a pass returns early.
                analyzer.setAnalysisEnabled(this.monitor.fixedSize);

                // The first pass runs with the lie angle set to 90 and the face angle set to 0
                ClubProperties props = (ClubProperties) this.monitor.analysisConfig.clone();
                // Only the clone's fields change; the second pass passes analysisConfig itself.
                props.lie = 90.0f;
                props.face = 0.0f;

                analyzer.startInitialAnalysis(props, this.monitor.swingData.getSelectedSample(), beginSequence, 1);
                int idx = 0;
                // A failed or stalled batch in this first pass returns from the method, so the
                // second pass never runs.
                while(count > idx && this.monitor.swingData != null) {
                    int next = this.analyzeBatch(idx, rapid);
                    if(next <= idx) {
                        return;
                    }
                    idx = next;
                }
            } catch(Throwable error) {
                ErrorReporter.getInstance().registerLog("SwingMotionMonitor", error.toString());
                SensorLogger.getInstance("SwingMotionMonitor").error("analyzeX " + error.toString());
                return;
            } finally {
                analyzer.finish();
            }

            // Reads the record and sample at the impact index once the first pass has filled the
            // store.
            SwingRecord impactRecord = this.monitor.swingData.getRecord(impactIdx);
            Measurement impactSample = this.monitor.swingData.getSample(impactIdx);
            // Worked example: a sequence gap of 250 gives elapsed 0.5 and scale 2 / 0.25 = 8, so
            // the offsets are eight times the pitch, roll and yaw. Equal sequences give elapsed 0,
            // and the double division then yields an infinite scale rather than an exception.
            double elapsed = ((double)(impactSample.sequence - beginSequence)) * 0.002;
            double scale = 2.0 / (elapsed * elapsed);
            float offsetX = ((float)(impactRecord.pitch * scale));
            float offsetY = ((float)(impactRecord.roll * scale));
            float offsetZ = ((float)(scale * impactRecord.yaw));
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX impact_idx=" + impactIdx);
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX impact_cn=" + ((int)impactSample.sequence));
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX begin_cn=" + ((int)beginSequence));
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX impact head=(" + impactRecord.pitch + ", " + impactRecord.roll + ", " + impactRecord.yaw + ")");
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX impact wrist=(" + impactRecord.velocityX + ", " + impactRecord.velocityY + ", " + impactRecord.velocityZ + ")");
            SensorLogger.getInstance("SwingMotionMonitor").debug("analyzeX offset=(" + offsetX + ", " + offsetY + ", " + offsetZ + ")");
            // The first pass's records are dropped so the second pass refills the store from index
            // 0.
            this.monitor.swingData.clearRecords();
            try {
                analyzer.initNative();
                analyzer.reset();
                analyzer.setAnalysisEnabled(this.monitor.fixedSize);

                // Unlike the first pass, this one uses the unmodified club settings, passes 0
                // instead of 1, and applies the three offsets.
                analyzer.startSwingAnalysis(this.monitor.analysisConfig, this.monitor.swingData.getSelectedSample(), beginSequence, 0, offsetX, offsetY, offsetZ);

                int idx = 0;
                // Here a stalled batch only ends the loop, and the records added so far are kept.
                while(count > idx && this.monitor.swingData != null) {
                    int next = this.analyzeBatch(idx, rapid);
                    if(next <= idx) {
                        break;
                    }
                    idx = next;
                }
            } catch(Throwable error) {
                ErrorReporter.getInstance().registerLog("SwingMotionMonitor", error.toString());
                SensorLogger.getInstance("SwingMotionMonitor").error("analyzeX " + error.toString());
                error.printStackTrace();
            } finally {
                analyzer.finish();
                // Clearing the listener after the second pass detaches whatever startAnalysis
                // registered through setListener.
                analyzer.setListener(((RangeListener)null));
            }
        }
    }
}
