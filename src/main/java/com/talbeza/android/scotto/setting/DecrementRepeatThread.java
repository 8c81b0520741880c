/*
 * Repeats for the touch listener that owns it. It waits 500 ms, then posts a message to the
 * dialog's helper handler every 100 ms while owner.pressed stays true, with what set to the
 * channel and arg1 set to 0.
 */
package com.talbeza.android.scotto.setting;

import android.os.Message;

class DecrementRepeatThread extends Thread {
    
    final DecrementTouchListener owner;
    
    DecrementRepeatThread(DecrementTouchListener owner) {
        super();
        this.owner = owner;
    }

    @Override 
    public void run() {
        // An interrupt or any other throwable ends the loop without logging.
        try {
            // 長押しと判定するのに必要な時間待つ
            Thread.sleep(500);
            while (owner.pressed.booleanValue()) {
                owner.settings.helper.sendMessage(Message.obtain(owner.settings.helper, owner.channel, 0, 0));
                Thread.sleep(100);
            }
        } catch (Throwable e) {}
    }

}
