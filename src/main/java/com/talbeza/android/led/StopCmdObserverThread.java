/*
 * Waits for incoming data to stop after a stop frame. Each D event raises pending through
 * addRequest, and each pass of the loop, one interval apart, sets pending back to zero. A pass
 * that finds pending still zero means no event arrived during the last sleep, which ends the wait
 * with 0. The deadline is 5 s after run begins.
 */
package com.talbeza.android.led;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * センサーの停止を確認するスレッド
 */
class StopCmdObserverThread extends Thread {
    /** LedController */
	final LedController owner;
    /** アボートフラグ */
	boolean aborted = false;
    /** 確認間隔 */
	long interval = 1;
	/** 前回の確認以降に受信したイベントの数 */
	int pending = 1;
    /** コマンド送信のタイムアウト */
	long deadline = 0;

	/**
	 * コンストラクタ
	 */
	public StopCmdObserverThread(LedController owner, long in){
		super("StopCmdObserverThread");
		this.owner = owner;
		interval = in;
	}
    /**
     * アボート
     */
	public void abort(){
		aborted = true;
		synchronized(this){
			pending = 1;
		}
	}
    /**
     * 受信数の加算
     */
	public synchronized void addRequest() {
		++pending;
	}

	@Override
	public void run(){
		boolean limit = false;
    	deadline = System.currentTimeMillis() + 5000;
        SensorLogger.getInstance("UT").debug("StopCmdObserverThread before observation");
    	for(;;){
    		if(aborted){
    			limit = false;
    			break;
    		}
    		// pending starts at 1, so the first pass only resets it. With interval 500, the
    		// earliest clean finish is after one quiet sleep, about 500 ms after run starts.
    		synchronized(this){
    			if(pending == 0){
    				limit = false;
    				break;
    			}
    		}
    		synchronized(this){
    			pending = 0;
    		}
    		long now = System.currentTimeMillis();
    		long limitTime;
    		limitTime = deadline;
    		if(limitTime < now){
    			limit = true;
    			break;
    		}
    		try {
				sleep(interval);
			} catch (InterruptedException e) {
				 ErrorReporter.getInstance().registerLog("MyMoG1Controller",e.toString());
				 DebugLog.logError(e.toString());
				aborted = true;
				limit = false;
				break;
			}
		}
        SensorLogger.getInstance("UT").debug("StopCmdObserverThread after observation "
				+ "mAbort:" + this.aborted + " limit:" + limit);
		int result = 0;
		if(!aborted){
			result = 0;
			// If events still arrive after 5 s, sendStop resends the stop frame and -1 is reported
			// as kind 1.
			if(limit){
				result = -1;
				this.owner.sendStop();
			}
		}else{
			result = -2;
		}
		this.owner.notifyListeners(1, result);
	}

}
