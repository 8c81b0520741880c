/*
 * Runs on the controller's handler thread after each timer tick: pauses once the last frame is
 * reached, otherwise redraws, then asks each render listener to render.
 */
package com.talbeza.android.scotto.storedata;

import java.util.Iterator;

class FrameUpdateRunnable implements Runnable {
	final FrameTickTask task;

	FrameUpdateRunnable(FrameTickTask frameticktask) {
		task = frameticktask;
	}

	public void run() {
		if (task.controller.isAtEnd())
			task.controller.pause();
		else
			task.controller.refreshViews();
		RenderRequestListener renderrequestlistener;
		// The update clause calls requestRender after each listener is read.
		for (Iterator iterator = task.controller.renderListeners.iterator(); iterator
				.hasNext(); renderrequestlistener.requestRender())

			renderrequestlistener = (RenderRequestListener) iterator.next();
	}
}
