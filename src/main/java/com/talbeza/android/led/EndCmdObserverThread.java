/*
 * Watches for a gap in incoming data. The deadline starts 30 s after run begins, and each
 * extendDeadline call moves it to 30 s past the current time. The loop checks the abort flag and
 * the deadline once per interval. It then reports kind 5 to the owner's listeners: -1 when the
 * deadline passed, -2 when aborted or interrupted.
 */
package com.talbeza.android.led;

import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * データ受信のタイムアウトを監視するスレッド
 */
class EndCmdObserverThread extends Thread {
	/** アボートフラグ */
	boolean aborted = false;
    /** コントローラーオーナー */
	final LedController owner;
    /** 確認間隔 */
	long interval = 1;
    /** タイムアウト時刻 */
	long deadline = 0;
	/**
	 * コンストラクタ
	 */
	public EndCmdObserverThread(LedController owner, long in){
		super("LEDCmdObserverThread");
		this.owner = owner;
		interval = in;
	}
    /**
     * アボート
     */
	public void abort(){
		aborted = true;
	}
	/**
     * タイムアウトの延長
     */
	public synchronized void extendDeadline() {
		deadline = System.currentTimeMillis() + 30000;
	}

	@Override
	public void run(){
		boolean limit = true;
    	// deadline is read and written under this object's lock because extendDeadline runs on the
    	// caller's thread, not this one.
    	synchronized(this){
    		this.deadline = System.currentTimeMillis() + 30000;
    	}
    	for(;;){
    		if(aborted){
    			limit = false;
    			break;
    		}
    		long now = System.currentTimeMillis();
    		long limitTime;
    		synchronized(this){
    			limitTime = deadline;
    		}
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
			}
		}else{
			result = -2;
		}
		this.owner.notifyListeners(5, result);
	}
}
