/*
 * Passed to SensorController.open so that connection states reach MotionMonitor.dispatchState and
 * device errors reach notifyError, which update the state bits before relaying.
 */
package com.talbeza.android.motion;

import com.talbeza.android.led.Listener;

/** 状態通知用のブリッジです */
class StateBridge   implements Listener
{
    final private MotionMonitor monitor;
    StateBridge(MotionMonitor m) {monitor = m;}
    
    /** 状態変化通知 */
    @Override
    public void onConnectionStateChanged(int state)
    {
        // state -> act
        monitor.dispatchState(state);
    }
    
    /** エラー通知です */
    @Override
    public void onDeviceError(String message)
    {
        monitor.notifyError(message);
    }
}
