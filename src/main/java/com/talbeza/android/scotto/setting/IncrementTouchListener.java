package com.talbeza.android.scotto.setting;

import android.view.MotionEvent;
import android.view.View;

/**
 * 色設定ダイアログのボタン用OnTouchリスナ。
 * タッチ継続中は選択色を繰り返し変化させる。
 */
class IncrementTouchListener implements View.OnTouchListener {

    final ColorPickerDialog settings;
    
    /**
     * pressed is written here on the UI thread and polled by IncrementRepeatThread.
     */
    Boolean pressed;
    Thread repeatThread;
    final int channel;

    public IncrementTouchListener(ColorPickerDialog settings, int channel) {
        this.settings = settings;
        pressed = false;
        this.channel = channel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        // Each ACTION_DOWN starts a new repeat thread. ACTION_UP or ACTION_CANCEL clears pressed,
        // which ends that thread's loop. Other actions return false and leave pressed unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ボタンタッチ開始処理
            v.setPressed(true);
            pressed = true;
            repeatThread = new IncrementRepeatThread(this);
            repeatThread.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // ボタンタッチ終了処理
            v.setPressed(false);
            pressed = false;
        } else {
            result = false;
        }
        return result;
    }
}
