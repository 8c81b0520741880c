/*
 * Trims the swing database to fewer than 350 rows, deleting the oldest first, and then saves the
 * current swing data.
 */
package com.talbeza.android.scotto.measure;

import android.util.Log;

import com.talbeza.android.scotto.db.SwingDataDBUtility;

class SavingSummaryStep implements MeasureStep {

    SavingSummaryStep(final MeasurePrepareActivity activity) {

        this.activity = activity;
    }

    final MeasurePrepareActivity activity;

    @Override
    public void execute() {
        Log.d("goNextStep", "STEP_ID_StartToSavingSummary");

        SwingDataDBUtility helper = new SwingDataDBUtility(activity.mContext, false);
        final int maxNumberOfContents = 350;
        // Ends early if a delete fails, so the loop cannot spin forever; e.g. 352 rows take three
        // deletes to reach 349.
        while (helper.getRecordNum() >= maxNumberOfContents) {
            if (helper.deleteElderRecord() == false) {
                break;
            }
        }
        activity.saveSwingData();
    }
}
