/*
 * Applies one step of a color change to the dialog on this handler's thread. msg.what names the
 * channel, and arg1 picks the direction: 0 calls incrementColor and any other value calls
 * decrementColor.
 */
package com.talbeza.android.scotto.setting;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ColorSettingHandler extends Handler {
    
    /**
     * The weak reference does not keep the dialog reachable, so a message queued after the dialog
     * is gone finds null here.
     */
    private final WeakReference settingsRef;

    ColorSettingHandler(ColorPickerDialog settings) {
        settingsRef = new WeakReference(settings);
    }
    
    @Override // Handler
    public void handleMessage(Message msg) {
        ColorPickerDialog settings = (ColorPickerDialog) settingsRef.get();
        // A cleared reference drops the message without touching any color.
        if (settings == null) {
            return;
        }
        int channel = msg.what;
        
        if (msg.arg1 == 0) {
            settings.incrementColor(channel);
        } else {
            settings.decrementColor(channel);
        }
    }

}
