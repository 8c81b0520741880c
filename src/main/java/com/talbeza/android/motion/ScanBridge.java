/*
 * Relays discovery callbacks to the monitor's device listeners, reading its deviceListeners field
 * directly and locking that list the way MotionMonitor's add and remove methods do. Only the
 * finished and error callbacks touch the state: both clear 0x10 and 0x20, and finishing then sets
 * 0x20, so a state of 0x10 ends as 0x20 after a finish and as 0 after an error.
 */
package com.talbeza.android.motion;

import android.bluetooth.BluetoothDevice;

import com.talbeza.android.led.BluetoothDiscoveryListener;

import java.util.Set;

/** デバイススキャン用ブリッジです */
class ScanBridge  implements BluetoothDiscoveryListener
{
    /**
     * Relays scan callbacks from SensorLauncher.startDiscovery to the monitor's device listeners and
     * keeps bits 0x10 and 0x20 in step.
     */
    final private MotionMonitor monitor;

    ScanBridge(MotionMonitor m) {monitor = m;}
    
    /** デバイス探索開始通知です */
    @Override
    public void onDiscoveryStarted()
    {
        // Listeners are fetched one at a time by index, up to the count read on entry, each under
        // the list lock and called outside it.
        int c;
        synchronized (monitor.deviceListeners)
        {
            c = monitor.deviceListeners.size();
        }
        for (int i=0; i<c; i++)
        {
            BluetoothDiscoveryListener l;
            synchronized (monitor.deviceListeners)
            {
                l = (BluetoothDiscoveryListener) monitor.deviceListeners.get(i);
            }
            l.onDiscoveryStarted();
        }
    }
    
    /** デバイス探索途中通知です */
    @Override
    public void onDeviceFound(BluetoothDevice device)
    {
        // act -> act(notify)
        int c;
        synchronized (monitor.deviceListeners)
        {
            c = monitor.deviceListeners.size();
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                BluetoothDiscoveryListener l;
                synchronized (monitor.deviceListeners)
                {
                    l = (BluetoothDiscoveryListener) monitor.deviceListeners.get(i);
                }
                l.onDeviceFound(device);
            }
        }
    }
    
    /** デバイス探索完了通知です */
    @Override
    public void onDiscoveryFinished(boolean maxReached, BluetoothDevice target, Set acceptableDevices, Set filteredDevices)
    {
        // end discovery
        monitor.setState(~0x30, true);
        // The clear and the set are two separate locked calls, so a getState call from another
        // thread in between can see neither bit.
        monitor.setState(0x20, false);
        int c;
        Object[] ls;
        synchronized (monitor.deviceListeners)
        {
            // The listeners are copied to an array under the lock, so the loop is not affected if
            // a listener adds or removes device listeners from within this callback.
            ls = monitor.deviceListeners.toArray();
            c = ls.length;
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                BluetoothDiscoveryListener l = (BluetoothDiscoveryListener) ls[i];
                l.onDiscoveryFinished(maxReached, target, acceptableDevices, filteredDevices);
            }
        }
    }
    
    /** デバイス探索エラー通知です */
    @Override
    public void onError(String message)
    {
        // error
        monitor.setState(~0x30, true);
        // Uses the same array copy as onDiscoveryFinished; an error leaves 0x20 unset, unlike a
        // finished discovery.
        int c;
        Object[] ls;
        synchronized (monitor.deviceListeners)
        {
            ls = monitor.deviceListeners.toArray();
            c = ls.length;
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                BluetoothDiscoveryListener l = (BluetoothDiscoveryListener) ls[i];
                l.onError(message);
            }
        }
    }
    
    /** デバイス探索中断通知です */
    @Override
    public void onDiscoveryStopped()
    {
        // aborted
        int c;
        // An aborted discovery changes no state bits, so the 0x10 set by startByName stays set.
        synchronized (monitor.deviceListeners)
        {
            c = monitor.deviceListeners.size();
        }
        if (c > 0)
        {
            for (int i=0; i<c; i++)
            {
                BluetoothDiscoveryListener l;
                synchronized (monitor.deviceListeners)
                {
                    l = (BluetoothDiscoveryListener) monitor.deviceListeners.get(i);
                }
                l.onDiscoveryStopped();
            }
        }
    }
}
