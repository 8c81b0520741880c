/*
 * A one-shot task built by MotionMonitor.scheduleTimeout; when the timer fires it passes its
 * stored message to notifyTimeout. The message is read and written under the task's own lock
 * because run executes on the timer thread.
 */
package com.talbeza.android.motion;

import java.util.TimerTask;

/** タイムアウト時に通知を行うタスクです */
public class TimeoutTask extends TimerTask
{
    /** 通知メッセージ */
    private String message = null;
    final MotionMonitor monitor;
    
    /** コンストラクタ */
    protected TimeoutTask(MotionMonitor motionMonitor)
    {
        super();
        this.monitor = motionMonitor;
    }
    
    /** メッセージ取得
     * @return message 通知メッセージ
     */
    public synchronized String getMessage() 
    {
        return this.message;
    }
    
    /** メッセージ設定
     * @param msg 通知メッセージ
     */
    public synchronized void setMessage(String msg)
    {
        this.message = msg;
    }
    
    /** タイムアウトタスク実行 */
    @Override
    public void run()
    {
        monitor.notifyTimeout(getMessage());
    }
}
