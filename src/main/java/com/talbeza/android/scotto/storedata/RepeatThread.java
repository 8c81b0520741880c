/*
 * After an initial 500 ms pause, repeatedly posts the listener's what code and range bound to its
 * owner's handler until pressed turns false.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Message;

/**
 * 指が離されるまでの間、持続的に指令を送り続けるためのスレッド。
 *
 */
class RepeatThread extends Thread {
	final RepeatTouchListener listener;
	
	RepeatThread(
			RepeatTouchListener listener
	){
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		int initMilli = 100;
		try {
			Thread.sleep(500);
			while (listener.pressed == true){
				listener.owner.helper.sendMessage(
						Message.obtain(listener.owner.helper, listener.what, listener.item)
				);
				// The gap shrinks by 1 ms per send, from 100 down to 10, and stays at 10 from then
				// on.
				Thread.sleep(initMilli);
				if (initMilli > 10){
					initMilli--;
				}
			}
		} catch (InterruptedException e) {
			// do nothing
		}
	}
}
