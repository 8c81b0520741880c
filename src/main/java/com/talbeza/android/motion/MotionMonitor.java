/*
 * Runs one Bluetooth sensor session from device discovery through connection, data reception and
 * shutdown, and fans each event out to four listener lists. startByName starts a discovery whose
 * callbacks come back through ScanBridge. startByDevice opens a SensorController whose connection
 * states and device errors come back through StateBridge into dispatchState and notifyError.
 * Progress is kept as bit flags in state, read and written through the synchronized getState and
 * setState: resumeWithMode needs 0x2000, which dispatchState sets on state 3, and
 * acceptWithTimeout restarts reception under an optional TimerTask deadline. Measurements reach
 * onData2, which decodes them for result listeners, and onData and onEvent pass raw data to
 * monitor listeners, while stop ends reception and release closes the session and timer.
 */
package com.talbeza.android.motion;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talbeza.android.led.BluetoothDiscoveryListener;
import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.DebugLog;
import com.talbeza.android.led.Listener;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.sensor.core.SensorController;
import com.talbeza.android.sensor.core.SensorDataListener;
import com.talbeza.android.sensor.core.SensorEventListener;
import com.talbeza.android.sensor.core.SensorLauncher;
import com.talbeza.android.sensor.core.SensorParams;
import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** 計測の実行・停止・結果通知を制御します */
public class MotionMonitor implements SensorDataListener, SensorEventListener
{
    /** 状態保持値（ビットフラグ） */
    protected int state;
    
    /** 動作制御クラス */
    protected SensorController session;
    /** タイマー処理用 */
    protected Timer timer;
    /** タイムアウト処理用 */
    protected TimerTask timeoutTask;
    
    /** スキャン通知ブリッジ */
    protected BluetoothDiscoveryListener scanCallback;
    /** 状態ブリッジ */
    protected Listener stateCallback;
    
    /** 計測結果通知用 */
    protected ArrayList resultListeners;
    /** 状態通知用 */
    protected ArrayList stateListeners;
    /** デバイス検出通知用 */
    protected ArrayList deviceListeners;
    /** 計測経過通知用 */
    protected ArrayList monitorListeners;


    /** コンストラクタ */
    public MotionMonitor()
    {
        // Both bridges hold a reference back to this monitor and are the objects handed to
        // SensorLauncher and the session, so they must exist before startByName or startByDevice
        // run.
        this.scanCallback = new ScanBridge(this);
        this.stateCallback = new StateBridge(this);
        this.resultListeners = new ArrayList();
        this.stateListeners = new ArrayList();
        this.deviceListeners = new ArrayList();
        this.monitorListeners = new ArrayList();
        // 状態を初期化
        setState(0, false);
    }

    /**
     * Receives every connection state the session reports through StateBridge. For state 3 it
     * first clears 0x1000 and 0x2000 and then sets 0x2000, so for example 0x1010 becomes 0x2010;
     * any other value leaves the bits alone. The value is then passed on unchanged to every state
     * listener.
     */
    protected void dispatchState(int newState)
    {
        if (newState == 3)
        {
            setState(~0x3000, true);

            setState(0x2000, false);
        }
        
        // The count is read once under the lock, and each listener is fetched under the lock but
        // called outside it, so a listener may add or remove state listeners from its callback;
        // the size check ends the loop early if the list shrank meanwhile.
        int c;
        synchronized (stateListeners)
        {
            c = stateListeners.size();
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                Listener l;
                synchronized (stateListeners)
                {
                    if (i >= stateListeners.size()) break;
                    l = (Listener) stateListeners.get(i);
                }
                l.onConnectionStateChanged(newState);
            }
        }
    }
    
    /**
     * Relays a device error from StateBridge: it clears 0x1000 and 0x2000, so startByDevice is
     * accepted again and resumeWithMode is refused, then calls onDeviceError on each state
     * listener using the same fetch pattern as dispatchState.
     */
    protected void notifyError(String msg)
    {
        int c;
        synchronized (stateListeners)
        {
            c = stateListeners.size();
        }
        setState(~0x3000, true);
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                Listener l;
                synchronized (stateListeners)
                {
                    if (i >= stateListeners.size()) break;
                    l = (Listener) stateListeners.get(i);
                }
                l.onDeviceError(msg);
            }
        }
    }
    
    /**
     * Runs on the timer thread when a TimeoutTask fires; it leaves the state bits untouched and
     * delivers the message through each result listener's onError, bounding the loop by the live
     * list size.
     */
    protected void notifyTimeout(String msg)
    {
        DebugLog.logEntry();
        int c;
        synchronized (resultListeners)
        {
            c = resultListeners.size();
        }
        for (int i=0; i<c; i++)
        {
            MotionListener l;
            synchronized (resultListeners)
            {
                if (i >= resultListeners.size()) break;
                l = (MotionListener) resultListeners.get(i);
            }
            l.onError(msg);
        }
        DebugLog.logExit();
    }
    
    /**
     * Protected so that a subclass of this monitor can supply its own decoding; MotionResult.parse
     * as shown logs a warning and returns null, which onData2 treats as nothing to report.
     */
    protected MotionResult parseResult(Measurement m)
    {
        return MotionResult.parse(m);
    }
    
    /**
     * Cancels the timer thread together with all of its scheduled tasks and drops the reference; a
     * cancelled java.util.Timer cannot schedule again, so clearing the field makes the next
     * scheduleTimeout build a fresh one.
     */
    protected void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
    
    /**
     * Creates the single named timer thread on first use and schedules a new one-shot TimeoutTask
     * that carries s and runs after timeout milliseconds. A new task is built on each call because
     * a TimerTask can be scheduled only once, and the caller keeps the returned task so it can
     * cancel it.
     */
    protected TimerTask scheduleTimeout(long timeout, String s)
    {
        if (timer == null)
        {
            timer = new Timer("MotionMonitorTimer");
        }
        TimeoutTask t = new TimeoutTask(this);
        t.setMessage(s);
        timer.schedule(t, timeout);
        return t;
    }
    
    /**
     * This only stops a pending run of the task; the timer thread stays alive for later timeouts.
     */
    protected void cancelTask(TimerTask t)
    {
        DebugLog.logEntry();
        t.cancel();
        DebugLog.logExit();
    }

    public synchronized int getState()
    {
        return state;
    }

    /**
     * With mask true the argument is ANDed into state, so ~0x300 clears 0x100 and 0x200; with mask
     * false it is ORed in. Before either, while 0x200 is set, any argument other than exactly
     * 0x200 cancels the pending timeout task, including clearing calls such as ~0x300 and
     * unrelated sets such as 0x100.
     */
    protected synchronized void setState(int s, boolean mask)
    {
        // manage timeout timer
        if ((state & 0x200) == 0x200)
        {
            // タイムアウト監視中(0x200)に他の状態へ変わる場合
            if (s != 0x200 && timeoutTask != null)
            {
                // kill it
                cancelTask(timeoutTask);
                timeoutTask = null;
            }
        }
        
        // Example: state 0x2210 with s = ~0x300 and mask true gives 0x2010; state 0x10 with s =
        // 0x20 and mask false gives 0x30.
        if (mask)
        {
            s = state & s;
        }
        else
        {
            s = state | s;
        }
        state = s;
    }

    /** デバイスを指定して計測を開始します
     * @param ctx Context
     * @param dev BluetoothDevice
     * @return リクエストステータス
     */
    public synchronized int startByDevice(Context ctx, BluetoothDevice dev)
    {
        DebugLog.logEntry();
        try
        {
            // check
            if ((getState() & 0x2000) != 0)
            {
                // Refused while 0x2000 is set, that is after state 3 was reported and before an
                // error, a failed open or release cleared the bit.
                return -1;
            }
            
            // create session (connect)
            if (session == null)
            {
                // An existing session is reused, so the device and context passed here only take
                // effect once release has set session to null.
                SensorParams params = SensorLauncher.getInstance().createParams(dev, ctx);
                session = new SensorController(params);
            }
            // The session receives StateBridge in open, so later states and errors return through
            // dispatchState and notifyError; 0x1000 is set only if open returns without an
            // IOException.
            session.addEventListener(this);
            // start
            session.open(stateCallback);
            // set state
            setState(0x1000, false);
        }
        catch (IOException io)
        {
            // A failed open clears 0x1000 and 0x2000 and returns -1, but the session object is
            // kept and reused by the next attempt.
            ErrorReporter.getInstance().registerLog("MotionMonitor", io.toString());
            DebugLog.logError(io.toString());
            // set state
            setState(~0x3000, true);
            DebugLog.logExit();
            return -1;
        }
        DebugLog.logExit();
        return 0;
    }

    /** 計測の開始を実行します
     * Bluetooth機器名を指定して計測を開始します
     * @param name 機器名文字列
     * @param ctx Activity
     * @return リクエストステータス
     */
    public int startByName(String name, Activity ctx)
    {
        DebugLog.logEntry();
        try
        {
            // A connected session is first stopped and released here, which nulls it, so a later
            // startByDevice builds a new one.
            if ((getState() & 0x2000) != 0)
            {
                stop();
                release();
            }
            // 0x10 is set only if startDiscovery returns without throwing; ScanBridge clears it
            // when discovery finishes or fails.
            SensorLauncher.getInstance().startDiscovery(name, ctx, scanCallback);
            // set state
            setState(0x10, false);
        }
        catch (Throwable e)
        {
            // Any Throwable is caught here, not only IOException; 0x10 and 0x20 are cleared and -1
            // is returned.
            DebugLog.logError(e.toString());
            // set state
            setState(~0x30, true);
            DebugLog.logExit();
            return -1;
        }
        DebugLog.logExit();
        return 0;
    }
    
    /** startByNameで開始したデバイス探索を中止します */
    public void stopDiscovery()
    {
        // Leaves the state bits as they are; 0x10 stays set unless ScanBridge's finished or error
        // callback clears it.
        SensorLauncher.getInstance().stopDiscovery();
    }

    /** セッションを再開し、データ受信を開始します
     * @param timeout タイムアウトまでの時間(ミリ秒)、0以下ならタイムアウトなし
     */
    public synchronized void acceptWithTimeout(long timeout)
    {
        // Precondition: a session must exist, so startByDevice must have succeeded and release
        // must not have run since, or this line throws. Registering this monitor as data listener
        // lets the session deliver measurements to it.
        session.addDataListener(this);
        // resume session
        session.restart();
        // set state
        setState(0x200, false);
        // setState(0x200) just above never cancels an old task, because an argument of exactly
        // 0x200 is exempt, so it is replaced here and only the latest deadline can fire with
        // "timeout accept". With timeout 0 or below no task is scheduled and any earlier one stays
        // pending.
        if (timeout > 0)
        {
            // kill timeout task if exist
            if (timeoutTask != null)
            {
                cancelTask(timeoutTask);
                timeoutTask = null;
            }
            timeoutTask = scheduleTimeout(timeout, "timeout accept");
        }
    }
    
    /** コマンド指定によるセッションの開始を実行します
     * @param cmd コマンド値
     * @return status リクエストステータス
     */
    public synchronized int resumeWithMode(int cmd)
    {
        DebugLog.logEntry();
        try
        {
            // Requires 0x2000; without it -1 is returned and the session is not touched.
            if ((getState() & 0x2000) == 0)
            {
                return -1;
            }
            session.addDataListener(this);
            // send command
            session.sendCommand(cmd);
            // set state
            setState(0x100, false);
        }
        catch (IOException io)
        {
            // A failed send clears both 0x100 and 0x200, and through setState this also cancels a
            // pending accept timeout.
            ErrorReporter.getInstance().registerLog("MotionMonitor", io.toString());
            DebugLog.logError(io.toString());
            // set state
            setState(~0x300, true);
            DebugLog.logExit();
            return -1;
        }
        DebugLog.logExit();
        return 0;
    }


    /* --- ## Listener ## --- */
    /** 計測結果の開始終了通知リスナ(code = -1: start, -2: stop)を追加します
     * @param listener 通知リスナ
     * @return true:追加完了または登録済み
     */
    public boolean addResultListener(MotionListener listener)
    {
        // Adding a listener that is already registered is a no-op that still returns true. The add
        // and remove methods below use the same contains check, so removing an unregistered
        // listener also returns true.
        boolean allow = true;
        synchronized (resultListeners)
        {
            if (!resultListeners.contains(listener))
            {
                allow = resultListeners.add(listener);
            }
        }
        return allow;
    }
    
    /** BTスキャン処理通知リスナを追加します
     * @param listener BluetoothDiscoveryListener
     * @return true:追加完了または登録済み
     */
    public boolean addDeviceListener(BluetoothDiscoveryListener listener)
    {
        boolean allow = true;
        synchronized (deviceListeners)
        {
            if (!deviceListeners.contains(listener))
            {
                allow = deviceListeners.add(listener);
            }
        }
        return allow;
    }
    
    /** 状態通知リスナを追加します
     * @param listener 状態通知リスナ
     * @return true:追加完了または登録済み
     */
    public boolean addStateListener(Listener listener)
    {
        boolean allow = true;
        synchronized (stateListeners)
        {
            if (!stateListeners.contains(listener))
            {
                allow = stateListeners.add(listener);
            }
        }
        return allow;
    }

    /** 計測経過の通知リスナを追加します
     * @param listener SensorEventListener
     */
    public void addMonitorListener(SensorEventListener listener)
    {
        synchronized (monitorListeners)
        {
            if (!monitorListeners.contains(listener))
            {
                monitorListeners.add(listener);
            }
        }
    }

    /** 計測結果の開始終了通知リスナを削除します
     * @param listener 通知リスナ
     * @return true:削除完了または未登録
     */
    public boolean removeResultListener(MotionListener listener)
    {
        boolean allow = true;
        synchronized (resultListeners)
        {
            if (resultListeners.contains(listener))
            {
                allow = resultListeners.remove(listener);
            }
        }
        return allow;
    }
    
    /** BTスキャン処理通知リスナを削除します
     * @param listener BluetoothDiscoveryListener
     * @return true:削除完了または未登録
     */
    public boolean removeDeviceListener(BluetoothDiscoveryListener listener)
    {
        boolean allow = true;
        synchronized (deviceListeners)
        {
            if (deviceListeners.contains(listener))
            {
                allow = deviceListeners.remove(listener);
            }
        }
        return allow;
    }
    
    /** 状態通知リスナを削除します
     * @param listener Listener
     * @return true:削除完了または未登録
     */
    public boolean removeStateListener(Listener listener)
    {
        boolean allow = true;
        synchronized (stateListeners)
        {
            if (stateListeners.contains(listener))
            {
                allow = stateListeners.remove(listener);
            }
        }
        return allow;
    }

    /** 計測経過リスナを削除します
     * @param listener SensorEventListener
     */
    public synchronized void removeMonitorListener(SensorEventListener listener)
    {
        synchronized (monitorListeners)
        {
            if (monitorListeners.contains(listener))
            {
                monitorListeners.remove(listener);
            }
        }
    }
    
    /** 計測結果の通知リスナをまとめて消去します */
    public void clearResultListeners()
    {
        synchronized (resultListeners)
        {
            resultListeners.clear();
        }
    }
    
    /** 状態通知リスナをまとめて消去します */
    public void clearStateListeners()
    {
        synchronized (stateListeners)
        {
            stateListeners.clear();
        }
    }
    
    /** 計測経過の通知リスナをまとめて消去します */
    public void clearMonitorListeners()
    {
        synchronized (monitorListeners)
        {
            monitorListeners.clear();
        }
    }
    
     
    /** 終了処理を実行します
     * @return status リクエストステータス
     */
    public synchronized int stop()
    {
        // Acts only while 0x100 or 0x200 is set, otherwise it returns -1. Session errors are
        // logged yet still give 0, and with no session the bits stay set; closing the session is
        // left to release.
        DebugLog.logEntry();
        int state = getState();
        if ((state & 0x100) != 0 || (state & 0x200) != 0)
        {
            try
            {
                if (session != null)
                {
                    session.stop();
                    // set state
                    setState(~0x300, true);
                }
            }
            catch (Throwable t)
            {
                ErrorReporter.getInstance().registerLog("MotionMonitor", t.toString());
                DebugLog.logError(t.toString());
            }
            DebugLog.logExit();
            return 0;
        }
        return -1;
    }
    
    /** 解放処理を実行します */
    public synchronized void release()
    {
        // Stops, closes and detaches the session, then nulls it so the next startByDevice creates
        // a new one. Whether or not any of that throws, it then clears 0x1000 and 0x2000 and
        // cancels the timer, which ends any pending timeout. Bits 0x100 and 0x200 are not cleared
        // here.
        DebugLog.logEntry();
        try
        {
            if (session != null)
            {
                session.stop();
                session.close();
                session.removeDataListener(this);
                session.removeEventListener(this);
                session = null;
            }
        }
        catch (Throwable t)
        {
            ErrorReporter.getInstance().registerLog("MotionMonitor", t.toString());
            DebugLog.logError(t.toString());
        }
        // set state
        setState(~0x3000, true);
        cancelTimer();
        DebugLog.logExit();
    }
    
    /** 計測データ受信処理
     * 解析した計測結果を結果リスナに通知します
     * @param m 計測データ
     */
    @Override
    public void onData2(Measurement m)
    {
        // 受信を通知
        int c = 0;
        // No decoding is done at all when there are no result listeners.
        synchronized (resultListeners)
        {
            c = resultListeners.size();
        }
        if (c > 0)
        {
            // An exception from decoding or from any listener is logged and ends delivery of this
            // measurement, so the listeners after a failing one are not called for it.
            try
            {
                MotionResult result = parseResult(m);
                if (result != null)
                {
                    // The code selects the callback: -1 goes to onMotionDetected, -2 to
                    // onMotionStopped, and any other value, for example 0 or 7, to
                    // onMotionChanged.
                    if (result.code == -1)
                    {
                        // 開始を通知
                        for (int i=0; i<c; i++)
                        {
                            MotionListener l;
                            synchronized (resultListeners)
                            {
                                l = (MotionListener) resultListeners.get(i);
                            }
                            l.onMotionDetected(result);
                        }
                    }
                    // 終了を通知
                    else if (result.code == -2)
                    {
                        for (int i=0; i<c; i++)
                        {
                            MotionListener l;
                            synchronized (resultListeners)
                            {
                                l = (MotionListener) resultListeners.get(i);
                            }
                            l.onMotionStopped(result);
                        }
                    }
                    // その他の結果を通知
                    else
                    {
                        for (int i=0; i<c; i++)
                        {
                            MotionListener l;
                            synchronized (resultListeners)
                            {
                                l = (MotionListener) resultListeners.get(i);
                            }
                            l.onMotionChanged(result);
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                ErrorReporter.getInstance().registerLog("MotionMonitor", t.toString());
                DebugLog.logError(t.toString());
            }
        }
    }

    /** 計測データを経過リスナに通知します
     * @param m 計測データ
     */
    @Override
    public void onData(Measurement m)
    {
        // 経過を通知
        int c = 0;
        // Passes each raw measurement unchanged to every monitor listener, fetched by index up to
        // the count read on entry; unlike onData2, an exception from a listener is not caught
        // here.
        synchronized (monitorListeners)
        {
            c = monitorListeners.size();
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                SensorEventListener l;
                synchronized (monitorListeners)
                {
                    l = (SensorEventListener) monitorListeners.get(i);
                }
                l.onData(m);
            }
        }
    }
    
    /** 座標値を経過リスナに通知します
     * @param c Coordinate
     */
    @Override
    public void onEvent(Coordinate c)
    {
        // Forwards coordinate events to monitor listeners in the same way that onData forwards
        // measurements.
        int ct = 0;
        synchronized (monitorListeners)
        {
            ct = monitorListeners.size();
        }
        if (ct > 0)
        {
            for (int i=0; i<ct; i++)
            {
                SensorEventListener l;
                synchronized (monitorListeners)
                {
                    l = (SensorEventListener) monitorListeners.get(i);
                }
                l.onEvent(c);
            }
        }
    }
    
    /** リスナを消去し、解放処理を実行します
     */
    @Override
    public void finalize()
    {
        // The garbage collector decides when, or whether, this runs, so it cannot be counted on to
        // close the session promptly.
        DebugLog.logEntry();
        
        clearStateListeners();
        clearResultListeners();
        release();
        clearMonitorListeners();
        DebugLog.logExit();
    }
}
