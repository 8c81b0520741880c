/*
 * On click, moves the prepare screen to step 0 only while its current message id is 104; clicks
 * during any other message are ignored.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

class PrepareErrorClickListener
    implements android.view.View.OnClickListener
{

    final MeasurePrepareActivity activity;

    PrepareErrorClickListener(MeasurePrepareActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.mMessageId == 104)
            activity.goNextStep(0, null);
    }
}
