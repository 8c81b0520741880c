/*
 * Callback passed with the start animation to setCenterImage in the MYMO_BOOT step. Running it
 * hands that drawable to the activity's setAnimation.
 */
package com.talbeza.android.scotto.dialog;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {

	final UiUpdateRunnable outer;
	final AnimationDrawable drawable;
	StartAnimationRunnable(UiUpdateRunnable outer, AnimationDrawable drawable) {
		this.outer = outer;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		outer.activity.setAnimation(drawable);
	}
}
