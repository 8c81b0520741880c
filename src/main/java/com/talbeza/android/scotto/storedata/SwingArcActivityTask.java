/*
 * Measurement handler whose remeasure step, when the AbstractSwingArcActivity holds more than one
 * swing, prepares a tab switch and then clears the shared SwingRecordStore.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.MeasureHandler;

public class SwingArcActivityTask extends MeasureHandler {
    public SwingArcActivityTask(CommonActivity activity, int requestCode) {
        super(activity, requestCode);
        
    }
    
    @Override
    protected void onRemeasure() {
        // The referenced activity must be an AbstractSwingArcActivity, or the cast throws
        // ClassCastException.
        AbstractSwingArcActivity activity = (AbstractSwingArcActivity)activityRef.get();
        if (activity.hasMultipleSwingData()) {
            activity.prepareTabSwitch();
            SwingRecordStore.getInstance().clear();
        }
    }
}
