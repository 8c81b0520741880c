/*
 * Owns an established Bluetooth socket and keeps four duties: creating its streams on demand in
 * openStreams(), a receive loop in run(), blocking writes through writeData, and teardown in
 * closeStreams(). run() waits until openStreams() has set inputStream, so openStreams must be
 * called; LedConnection.openStreams does this once the state is 3. Until then the thread waits
 * until it is cancelled. Received chunks of at most 2048 bytes go to outer.sensor.processBytes.
 * closeStreams() nulls the streams and sets cancelled, both of which end the loop. It then closes
 * the socket and re-enables outer.sensor.
 */
package com.talbeza.android.led;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.talbeza.android.scotto.base.ErrorReporter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;

/**
 * 接続確立後の送受信スレッド
 *
 */
class ConnectedThread extends Thread {
    private BluetoothSocket socket;// 接続先とのデータを送受信するためのBluetoothSocketオブジェクト
    // 送受信ストリームはInit時には生成しない。openStreams()で生成する。
    private InputStream inputStream;
    private DataOutputStream outputStream;
    /**
     * Polled by run() on every pass of both loops; once true, the thread returns.
     */
    private boolean cancelled; // このクラスの取り消し要求。ストリームのクローズ時にtrueとなる。
    final LedConnection outer;

    public ConnectedThread(LedConnection outer2, BluetoothSocket socket1) {
        super("ConnectedThread");
        outer = outer2;
        inputStream = null;
        outputStream = null;
        cancelled = false;

		DebugLog.logEntry();
		socket = socket1;
		DebugLog.logExit();
    }

    /**
     * センサーへの書き込みを行ないます。
     * @param data 書き込むデータ
     * @return <br>  false 書き込みエラー、またはストリーム未オープン</br>
     *  			true  書き込み成功
     */
    private boolean writeBytes(byte[] data) {
    	int len;
        boolean ret = false;
        // Returns false without writing until openStreams() has created the output stream.
        if(outputStream == null){
	        return ret;
        }
        DebugLog.logEntry();
        try {
        	dumpBytes("write:" ,data);
        	len = data.length;
        	outputStream.write(data, 0, len);
        	outputStream.flush();
        	ret = true;
        	try{
        		// After each successful write the caller is held for 500 ms; an interruption
        		// during that pause still returns true, because the bytes are already flushed.
        		sleep(500);
        	}
        	catch(Throwable eMain){
        		ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", eMain.toString());
				DebugLog.logError(eMain.toString());
				return ret;
        	}

        } catch (IOException e) {
        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			DebugLog.logError("Exception during write " + e.toString());
			return ret;
        }
        DebugLog.logExit();
        return ret;
    }

    void dumpBytes(String hint, byte[] data){
    	int length = data.length;
        StringBuffer buf = new StringBuffer();
        buf.append(hint + " ");
        for(int i=0; i<length; i++){
        	Formatter formatter = new Formatter();
        	// %h formats the boxed Integer's hash, which equals its value, so byte 0xFF is logged
        	// as ff, and 0x0A as a,.
        	formatter.format("%h,", 0xFF&data[i]);
        	buf.append(formatter.toString());
        	formatter.close();
        }
        buf.append("\n");
        Log.i("DUMP", buf.toString());
    }

    /**
     * 送受信ストリームが未取得の場合、ソケットから取得します。
     * @return 取得済み、または取得に成功した場合true
     */
    synchronized public boolean openStreams() {
    	InputStream tmpIn = null;
    	OutputStream tmpOut= null;
    	boolean ret = true;
        // Streams are created only when one is missing, so repeated calls return true without
        // touching the socket again.
        if (inputStream == null || outputStream == null) {
			DebugLog.logEntry();
	        try {
	            tmpIn = socket.getInputStream();
	            tmpOut = socket.getOutputStream();
	            inputStream = tmpIn;
	            outputStream = new DataOutputStream(tmpOut);
	        } catch (Throwable e) {
	        	ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
				DebugLog.logError("temp sockets not created " + e.toString());
	            return false;
	        }
			DebugLog.logExit();
        }
        return ret;

    }

    /**
     * Bluetoothデバイスに対してデータを書き込みます。
     * @param buffer 書き込むデータ
     * @return  false:書き込みエラー true:書き込み正常完了
     */
    public boolean writeData(byte[] buffer) {
    	boolean ret = false;
        DebugLog.logEntry();
        ret = writeBytes(buffer);
        DebugLog.logExit();
        return ret;
    }

    /**
     * 読み出し・書き込み用ストリームをクローズします。
     * @return <strong>true</strong> ストリームのクローズが正常に完了
     *<br>         <strong>false</strong> ストリームのクローズに失敗 </br>
     */
    synchronized public boolean closeStreams() {
    	boolean ret = true;
        DebugLog.logEntry();
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
            	outputStream.close();
            	outputStream = null;
            }
            // Set before the socket is closed, so the receive loop returns at its next check.
            cancelled = true;
            socket.close();
			// The sensor transmitter is restarted on every close. sensor must be set through
			// setTransmitter before this point.
			outer.sensor.enable();
            DebugLog.logExit();
        } catch (IOException e) {
			DebugLog.logError("close() of connect socket failed " + e.toString());
            return false;
        }
        DebugLog.logExit();
        return ret;
    }

    @Override
    public void run() {

        // Upper bound on the bytes read in one pass; a backlog of 5000 bytes is drained as 2048,
        // 2048, then 904.
        int split = 2048;
        int readSize;
        int available;
        try {
        	// Polls in 1 ms steps until openStreams() supplies the input stream or closeStreams()
        	// cancels the thread.
        	while(inputStream == null){
        		if(cancelled) {//キャンセルチェック
        			DebugLog.logError("ConnectedThread has been already canceled.");
                    return;
        		}
        		sleep(1);
        	}
        	if(cancelled) {//キャンセルチェック
    			DebugLog.logError("ConnectedThread has been already canceled.");
                return;
    		}

        	// 受信ループ
            while(inputStream != null) {
            	if(cancelled) {//キャンセルチェック
        			DebugLog.logError("ConnectedThread has been already canceled.");
                    return;
        		}
            	// available() is checked first, so read() is only called when data is buffered;
            	// with nothing buffered the loop sleeps 1 ms and polls again.
            	available = inputStream.available();//読み込みバイト数の取得
            	readSize = 0;
            	byte[] rbuf = null;
            	if(available > 0){
                	if(available >= split)
                		available = split;
                	rbuf = new byte[available];
            		readSize = inputStream.read(rbuf);//読み込みバイト数
            	}
                if(readSize > 0){
                	if(outer.sensor.processBytes(rbuf) == false);
                	// After data is handed on, the loop polls again at once without sleeping.
                	continue;
                }
                try{
                	sleep(1);
                }
                catch(Throwable eMain){
					ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", eMain.toString());
					DebugLog.logError(eMain.toString());
                }
            }
        } catch (Throwable e) {
			ErrorReporter.getInstance().registerLog("BluetoothSensorConnection", e.toString());
			DebugLog.logError("connection failed " + e.toString());
            outer.onConnectionFailed(e.toString());
        }
    }
}
