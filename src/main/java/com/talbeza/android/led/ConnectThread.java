/*
 * Runs one RFCOMM connection attempt to a Bluetooth device on its own thread and hands the outcome
 * to the owning LedConnection. The constructor creates the socket for the serial-port UUID by
 * reflection. run() stops any discovery and blocks in connect(). On success it clears
 * led.connectThread and calls led.onConnected; on failure it closes the socket and calls
 * onConnectionFailed, then cleanup. cancel() may be called from another thread, and the cancelled
 * flag is read and written under the LedConnection's monitor.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * デバイスへのRFCOMM接続を行うスレッド
 */
class ConnectThread extends Thread {

    /**
     * Stays null if socket creation in the constructor failed; connect() on it then throws and is
     * handled by the generic failure path in run().
     */
    private BluetoothSocket connectSocket;// 接続先とのデータを送受信するためのBluetoothSocketオブジェクト
    /**
     * True only around the blocking connect(), so that closeSocket() does not close the socket
     * while the call is in progress.
     */
    private boolean connecting = false;// connect()実行中かどうか
    private boolean cancelled = false; // 本クラスの中断要求
    private final BluetoothDevice device;

    final LedConnection led;

    public ConnectThread(LedConnection led, BluetoothDevice device) {
    	this.led = led;
        BluetoothSocket tmp = null;
		DebugLog.logEntry();
        // Get a BluetoothSocket for a connection with the
        // given BluetoothDevice
        synchronized (led) {
            cancelled = false;
        }
        this.device = device;
        try {
        	// On API level 10 and above the insecure factory is used, which does not require an
        	// authenticated link; lower levels use the secure factory.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
	            Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord",new Class[]  { UUID.class });
	            tmp = (BluetoothSocket)m.invoke(device, LedConnection.SPP_UUID);
        	}
        	else{
	            Method m = device.getClass().getMethod("createRfcommSocketToServiceRecord",new Class[]  { UUID.class });
	            tmp = (BluetoothSocket)m.invoke(device, LedConnection.SPP_UUID);
        	}
        } catch (Throwable e) {
        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			DebugLog.logError("create() failed " + e.toString());
        }
        connecting = false;
        connectSocket = tmp;
			DebugLog.logExit();
    }

    /**
     * Cancelフラグの状態に応じたboolean値を返します。
     * @return    trueのとき、Cancelフラグあり。以外、Cancelフラグなし
     */
    private boolean isCancelled() {
        synchronized (led) {
            return cancelled;
        }
    }

    /**
     * Socketをclose()する。
     * connect()実行中は閉じない。
     */
    private void closeSocket() {
        try {
            if (!connecting) {
            	connectSocket.close();
            }
        } catch (IOException e) {
        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
            DebugLog.logError("close() of connect socket failed " + e.toString());
        }
    }

    /**
     * 接続を中断し、ソケットを閉じます。
     */
    public void cancel() {
        // Uses the LedConnection's monitor, the same lock that isCancelled reads under.
        synchronized (led) {
            cancelled = true;
        }
        closeSocket();
    }

    @Override
    public void run() {
		DebugLog.logEntry();
        setName("ConnectThread");

        // 検索を停止する
        led.bluetoothAdapter.cancelDiscovery();

        synchronized (this) {
			cancelled = false;
		}
        if (isCancelled()) {
        	return;
        }
        // Make a connection to the BluetoothSocket
        try {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            connecting = true;
            connectSocket.connect();
            connecting = false;
            // A cancel() that arrived during the blocking connect() is routed into the IOException
            // branch, so the socket is closed and the failure reported.
            if (isCancelled()) {
				throw new IOException("Software aborted") ;
            }
        } catch (IOException e) {
        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			DebugLog.logError("connection failed " + e.toString());
            closeSocket();
            led.onConnectionFailed(e.toString());
            led.cleanup();
            return;
        } catch (Throwable e) {
        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
        	led.onConnectionFailed(e.toString());
			DebugLog.logError("failed Thread.sleep" + e.toString());
            closeSocket();
            led.cleanup();
            return;
        }

        // 接続中に中断された可能性があるため、再度中断要求を確認する
        if (isCancelled()){
            closeSocket();
        } else {

        	// The reference is cleared under the lock before onConnected, so LedConnection and its
        	// receiver no longer see a pending attempt.
        	synchronized (led) {
				led.connectThread = null;
			}

			// Start the connected thread
			led.onConnected(connectSocket, device);
	        DebugLog.logExit();
        }
    }
}
