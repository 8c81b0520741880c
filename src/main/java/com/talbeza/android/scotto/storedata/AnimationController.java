/*
 * Steps an animation through frames 0 to lastFrame. play starts a daemon Timer whose FrameTickTask
 * advances the frame and posts a FrameUpdateRunnable to this object's handler. That runnable
 * redraws the attached views, moves the progress bar, calls every render listener and pauses at
 * the last frame. Advancing and seeking halt at a nonzero stop frame before passing it. Frame and
 * state methods are synchronized because the timer thread and the handler thread both use them.
 * setPlayIndicator must come before play and pause, and setProgressBar before seekToProgress,
 * since those calls use them directly.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.talbeza.android.scotto.misc.ProgressRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AnimationController {
	/**
	 * Bound to the looper of the thread that builds the controller; the timer's UI updates are
	 * posted here.
	 */
	Handler handler = new Handler();

	List renderListeners;
	private int intervalMs;
	private View primaryView;
	private View secondaryView;
	private View tertiaryView;
	private int currentFrame;
	private int lastFrame;
	/**
	 * 1 while playing, 0 otherwise.
	 */
	private int playState;
	private ImageView playIndicator;
	private ProgressRange progressBar;
	private Timer timer;

	/**
	 * Compared only against the face-angle ids; keeps this initial value when frameCount is not
	 * positive.
	 */
	private int inputType = 131074;
	/**
	 * Zero means no stop, for this and secondStop.
	 */
	private int firstStop;
	private int secondStop;
	/**
	 * Frames moved per tick, 1 unless setFrameStep changes it.
	 */
	private int frameStep;

	public AnimationController(int frameCount, int type, int stop1, int stop2) {
		frameStep = 1;
		playState = 0;
		intervalMs = 100;
		primaryView = null;
		secondaryView = null;
		tertiaryView = null;
		currentFrame = 0;
		lastFrame = 0;
		playIndicator = null;
		progressBar = null;
		timer = null;
		renderListeners = new ArrayList();
		// A non-positive count leaves lastFrame at 0 with no stops; 120 frames give lastFrame 119.
		if (frameCount <= 0) {
			return;
		} else {
			lastFrame = frameCount - 1;
			inputType = type;
			firstStop = stop1;
			secondStop = stop2;
			return;
		}
	}

	private synchronized void setState(int i) {
		playState = i;
	}

	private void startTimer() {
		// At most one timer runs; the first tick comes at once, then every intervalMs, so
		// setIntervalMs affects only the next start.
		if (timer == null) {
			timer = new Timer("AnimationTimer", true);
			timer.schedule(new FrameTickTask(this), 0L, intervalMs);
		}
	}

	final boolean isAtEnd() {
		return currentFrame == lastFrame;
	}

	private void stopTimer() {
		if (timer != null) {
			// Cleared after cancel so the next startTimer builds a fresh timer, since a cancelled
			// Timer cannot schedule again.
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	final void refreshViews() {
		if (primaryView != null)
			primaryView.invalidate();
		if (secondaryView != null)
			secondaryView.invalidate();
		if (tertiaryView != null)
			tertiaryView.invalidate();
		// Scales the frame to the bar's maximum with integer division: frame 30, max 1000,
		// lastFrame 119 gives 252. Skipped when lastFrame is 0 to avoid dividing by zero.
		if (progressBar != null && lastFrame > 0)
			progressBar.setProgress((currentFrame * progressBar.getMax())
					/ lastFrame);
	}

	public synchronized int getState() {
		return playState;
	}

	public synchronized void seekToProgress(double d) {
		int i = currentFrame;
		// The input is clamped to 0 through the bar's maximum, then mapped and rounded: 500 of
		// 1000 with lastFrame 119 gives 59.5, rounded to 60.
		double d1 = d >= 0.0D ? d : 0.0D;
		double d2 = d1 <= (double) progressBar.getMax() ? d1
				: (double) progressBar.getMax();
		int newFrame = (int) Math.round(d2 * (double) lastFrame
				/ (double) progressBar.getMax());

		// Stop at an intermediate stop frame instead of jumping past it
		if (firstStop != 0 && i < firstStop && firstStop < newFrame
				&& newFrame != lastFrame && i != firstStop && i != secondStop)
			currentFrame = firstStop;
		else if (secondStop != 0 && i < secondStop && secondStop < newFrame
				&& newFrame != lastFrame && i != firstStop && i != secondStop)
			currentFrame = secondStop;
		else
			currentFrame = newFrame;
	}


	public void setIntervalMs(int i) {
		intervalMs = i;
	}

	public void setViews(View primary, View secondary, View tertiary) {
		primaryView = primary;
		secondaryView = secondary;
		tertiaryView = tertiary;
	}

	public synchronized void setPlayIndicator(ImageView imageview) {
		playIndicator = imageview;
	}

	public void setProgressBar(ProgressRange progressrange) {
		progressBar = progressrange;
	}

	public void addRenderListener(RenderRequestListener renderrequestlistener) {
		if (renderrequestlistener != null)
			renderListeners.add(renderrequestlistener);
	}

	public synchronized void play() {
		// Restarting from the end goes to frame 0, or frame 1 in face-angle mode.
		if (isAtEnd()) {
			if (!isFaceAngleMode())
				currentFrame = 0;
			else
				currentFrame = 1;
		}
		if (lastFrame + 1 > 0) {
			setState(1);
			startTimer();
			playIndicator.setSelected(true);
		}
	}

	public synchronized void setFrameStep(int i) {
		frameStep = i;
	}

	public synchronized void pause() {
		// The timer stops before the state changes so no further tick advances the frame; views
		// refresh even if already paused.
		stopTimer();
		if (getState() == 1) {
			setState(0);
			playIndicator.setSelected(false);
		}
		refreshViews();
	}

	public synchronized void reset() {
		stopTimer();
		playState = 0;
		if (playIndicator != null)
			playIndicator.setSelected(false);
		// Views and indicator are detached; the progress bar, render listeners, step and stops
		// stay.
		primaryView = null;
		secondaryView = null;
		tertiaryView = null;
		playIndicator = null;
		currentFrame = 0;
	}

	public synchronized int getCurrentFrame() {
		return currentFrame;
	}

	public synchronized int getLastFrame() {
		return lastFrame;
	}

	public synchronized void advanceFrame() {
		int i = currentFrame;
		// The target is cut short at the first stop frame strictly between the current frame and
		// it, then clamped to lastFrame: with step 5 and first stop 40, frame 38 goes to 40, not
		// 43, and the next tick from 40 goes to 45.
		int j = currentFrame + frameStep;
		if (firstStop != 0 && i < firstStop && firstStop < j && i != firstStop
				&& i != secondStop)
			currentFrame = firstStop;
		else if (secondStop != 0 && i < secondStop && secondStop < j
				&& i != secondStop)
			currentFrame = secondStop;
		else
			currentFrame = j;
		if (currentFrame > lastFrame)
			currentFrame = lastFrame;
	}

	/**
	 * True on the face-angle screens (ids 131079 to 131082); these make play restart at frame 1
	 * instead of 0.
	 */
	public boolean isFaceAngleMode() {
		return inputType == 131079 || inputType == 131080
				|| inputType == 131081 || inputType == 131082;
	}
}
