package com.talbeza.android.motion;

/** 計測結果とエラーを通知するコールバック */
public interface MotionListener
{
    /** 検知開始 */
    public void onMotionDetected(MotionResult s);
    
    /** 検知結果の変化 */
    public void onMotionChanged(MotionResult s);
    
    /** 検知終了 */
    public void onMotionStopped(MotionResult s);
    
    /** タイムアウト通知 */
    public void onTimeout(String msg);
    
    /** エラー通知 */
    public void onError(String msg);
}
