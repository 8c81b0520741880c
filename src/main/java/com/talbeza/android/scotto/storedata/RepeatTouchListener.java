package com.talbeza.android.scotto.storedata;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * RepeatTouchListener represents interactions and behaviors of step-key touch events.
 * Behavior of this includes touch event, repetitive value change, shortening of the repetition interval
 * and sending messages to given Handler.
 *
 */
public class RepeatTouchListener implements View.OnTouchListener {

	/**
	 * Read by RepeatThread on another thread. ACTION_UP clears it, which ends the repeat loop.
	 */
	boolean pressed;
	RangeBound item;
	private Thread repeatThread;
	final RangePickerDialog owner;
	/**
	 *	Which command does this event cause.
	 *
	 * 	Message code sent to the owner's handler.
	 */
	int what = 0;

	public RepeatTouchListener(
			RangePickerDialog owner,
			RangeBound item,
			int what
	)   {
		this.owner = owner;
		pressed = false;
       	// what is up or down
       	this.item = item;
       	this.what = what;
	}
	
	@Override
	public boolean onTouch(
			View v,
			MotionEvent event
	) {
		boolean actionDispatched = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			v.setPressed(true);
			// immediately sends MESSAGE, then repeats while pressed
			owner.helper.sendMessage(Message.obtain( owner.helper, what, item ));
			pressed = true;
			// pressed is set before the thread starts. Otherwise the loop could read false and
			// stop at once.
			repeatThread = new RepeatThread(this);
			repeatThread.start();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			v.setPressed(false);
			pressed = false;
		}
		else{
			// Any other action is reported as not handled, and pressed is left unchanged.
			actionDispatched = false;
		}
		
		return actionDispatched;
	}

}
