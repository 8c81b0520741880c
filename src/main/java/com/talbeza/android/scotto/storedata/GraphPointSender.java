/*
 * Packs one swing record's measurements and a text color into a Message and posts it to a
 * HeadSpeedGraphView's messageHandler, so the drawing happens wherever that handler runs. The mode
 * chosen at construction selects the color palette and becomes the message's what code. The value
 * field is only stored and returned through getValue and setValue.
 */
package com.talbeza.android.scotto.storedata;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;

import com.talbeza.android.scotto.R;

class GraphPointSender 
implements GraphPointListener {
	
	final HeadSpeedGraphView view;
	int value;
	int mode;
	
	public GraphPointSender(HeadSpeedGraphView v, int mode) {
		this.view = v;
		this.value = 0;
		this.mode = mode;
	}
	
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}
	
	@Override
	public void drawShot(com.talbeza.android.scotto.base.SwingRecord rec) {
		Message msg = new Message();
		Bundle data = new Bundle();
		Resources res = view.getResources();
		// White remains the color when mode is neither 0 nor 1.
		int color = res.getColor(R.color.white);
		if(mode == 0) {
			// The bands are swingType up to 2, then 3 and 4, then above 4; for example, swingType
			// 3 in mode 1 gets compare_shaft_address.
			if(rec.swingType <= 2) {
				color = res.getColor(R.color.red);
			} else if(rec.swingType <= 4) {
				color = res.getColor(R.color.yellow);
			} else if(rec.swingType > 4) {
				color =res.getColor(R.color.light_gray); 
			}
		}

		if(mode == 1) {
			if(rec.swingType <= 2) {
				color = res.getColor(R.color.lightgreen);
			} else if(rec.swingType <= 4) {
				color = res.getColor(R.color.compare_shaft_address);
			} else if(rec.swingType > 4) {
				color = res.getColor(R.color.light_gray);
			}
		}
		// Bundle keys do not match field names: head speed comes from magX, face angle from
		// accelX, lie from accelZ and loft from accelY.
		data.putDouble ("headspeed",  rec.magX);
		data.putDouble ("faceangle",  rec.accelX);
		data.putDouble ("faceangleref", rec.minValue);
		data.putDouble ("lieangle",   rec.accelZ);
		data.putDouble ("loftangle",  rec.accelY);
		data.putInt    ("textcolor",  color);
		msg.what = mode;
		msg.setData(data);
		this.view.messageHandler.sendMessage(msg);
	}
}
