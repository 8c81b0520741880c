/*
 * On the dialog's button, creates a measurement task from the activity's application context,
 * stores it in the activity's static field and runs it with one string argument.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;

import com.talbeza.android.scotto.misc.MeasureTask;

class MeasureStartTaskListener implements android.content.DialogInterface.OnClickListener
{

    final MeasureActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // The static field is overwritten on each click, so only the latest task stays referenced
        // there.
        MeasureActivity.measureTask = new MeasureTask(activity.appContext);
        MeasureActivity.measureTask.execute(new String[] {
            ""
        });
    }

    MeasureStartTaskListener(MeasureActivity self)
    {
        activity = self;
    }
}
