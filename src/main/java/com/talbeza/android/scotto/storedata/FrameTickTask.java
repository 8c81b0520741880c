/*
 * Timer tick for the animation controller: advances one step unless at the last frame, then posts
 * the UI update to the controller's handler.
 */
package com.talbeza.android.scotto.storedata;

import java.util.TimerTask;

class FrameTickTask extends TimerTask {

	final AnimationController controller;

	FrameTickTask(AnimationController animationcontroller) {
		super();
		controller = animationcontroller;
	}

	public void run() {
		if (!controller.isAtEnd())
			controller.advanceFrame();
		controller.handler.post(new FrameUpdateRunnable(this));
	}
}
