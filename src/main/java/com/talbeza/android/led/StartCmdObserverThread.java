/*
 * Waits for the first reply after a start frame. The controller calls addRequest for each D event,
 * and the loop polls every interval. The wait ends on the first counted reply, on abort or
 * interrupt, or 30 s after run begins. On a reply it has the owner start the end observer and then
 * reports kind 0 with 0; a timeout gives -1 and an abort -2.
 */
package com.talbeza.android.led;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * スタートコマンド時に応答をチェックするスレッド
 */
class StartCmdObserverThread extends Thread {
    /** 確認間隔 */
	long interval = 1;
    /** コントローラーオーナー */
	final LedController owner;
    /** 受信した応答の数 */
	int requests = 0;
    /** コマンド送信のタイムアウト */
	long deadline = 0;
    /** 打ち切りフラグ */
	boolean aborted = false;

	/**
	 * コンストラクタ
	 */
	public StartCmdObserverThread(LedController owner, long in){
		super("StartCmdObserverThread");
		this.owner = owner;
		interval = in;
	}
	/**
	 * 打ち切りフラグ設定
	 */
	public void abort(){
		aborted = true;
		synchronized(this){
			requests = 0;
		}
	}
	/**
	 * 受信数の加算
	 */
	public synchronized void addRequest() {
		requests++;
	}

	@Override
	public void run(){
		boolean limit = true;
    	deadline = System.currentTimeMillis() + 30000;
        SensorLogger.getInstance("UT").debug("StartCmdObserverThread before observation");
    	for(;;){
    		if(aborted){
    			limit = false;
    			break;
    		}
    		synchronized(this){
    			if(requests > 0){
    				limit = false;
    				break;
    			}
       		}
    		long now = System.currentTimeMillis();
    		long limitTime;

    		limitTime = this.deadline;
    		if(limitTime < now){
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
		int result = 0;
		if(!aborted){
			if(limit){
				result = -1;
			}else{
				// startObserver('d') aborts any end observer already running before starting a new
				// one, so each confirmed start gets a fresh 30 s data deadline.
				owner.startObserver((byte) 'd', 0);
			}
		}else{
			result = -2;
		}
        SensorLogger.getInstance("UT").debug("StartCmdObserverThread after observation "
				+ "mAbort:" + this.aborted + " limit:" + limit + " result:" + result);

		this.owner.notifyListeners(0, result);
	}
}
