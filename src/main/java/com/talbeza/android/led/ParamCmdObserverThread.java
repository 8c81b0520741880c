/*
 * Confirms an LED setting. The owner passes the requested value through setParam and each D
 * event's ledStatus through setStatus. The loop polls every interval and ends when both are set
 * and equal, on abort or interrupt, or 3 s after run begins. It then maps the value to a listener
 * kind and reports 0 on a match and -2 on abort. On a timeout it reports -1 after asking the owner
 * to send the command again.
 */
package com.talbeza.android.led;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * センサーヴァリュー設定時に応答をチェックするスレッド
 */
class ParamCmdObserverThread extends Thread {
	/** アボートフラグ */
	boolean aborted = false;
    /** コントローラーオーナー */
	final LedController owner;
    /** 確認間隔 */
	long interval = 1;
    /** 設定値 */
	int param = -1;
	/** ステータス */
	int status = -1;
    /** コマンド送信のタイムアウト */
	long deadline = 0;
	/**
	 * コンストラクタ
	 */
	public ParamCmdObserverThread(LedController owner, long in){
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
     * 設定値
     */
	public synchronized void setParam(int in_params) {
		param = in_params;
	}
    /**
     * ステータス(デバイスから受け取った)
     */
	public synchronized void setStatus(int in_status) {
		status = in_status;
	}

	@Override
	public void run(){
		boolean limit = true;
		int result = -1;
    	deadline = System.currentTimeMillis() + 3000;
        SensorLogger.getInstance("UT").debug("LEDCmdObserverThread before observation");
    	for(;;){
    		if(aborted){
    			limit = false;
    			break;
    		}
    		// Both start at -1, so no match is possible until setParam and at least one setStatus
    		// have run.
    		if(param > -1
    		&& status > -1
    		&& param == status){
    			limit = false;
    			break;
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
        SensorLogger.getInstance("UT").debug("LEDCmdObserverThread after observation "
        				+ "mAbort:" + this.aborted + " limit:" + limit + " mParam:" + this.param + " mStatus:" + this.status);
        int id;

        // If setParam never ran, param is still -1, and the report goes out as kind -1.
        switch(param){
        case 0:
            id = 2;
            break;
        case 1:
            id = 3;
            break;
        case 2:
            id = 4;
            break;
        default:
            DebugLog.logError("Unknown parameter mParam:" + param);
            id = -1;
        }
		if(!aborted){
			if(limit){
				// タイムアウト時は再送
				owner.sendLed(param);
			}else{
				result = 0;
			}
		}else{
			result = -2;
		}
		owner.notifyListeners(id, result);
	}
}
