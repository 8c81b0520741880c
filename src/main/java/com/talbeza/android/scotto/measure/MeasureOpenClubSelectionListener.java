/*
 * Starts the club selection screen on click, building an explicit intent from the measure
 * activity's application context and launching it from the activity itself.
 */
package com.talbeza.android.scotto.measure;

import android.content.Intent;
import android.view.View;

class MeasureOpenClubSelectionListener implements android.view.View.OnClickListener
{

    final MeasureActivity activity;

    MeasureOpenClubSelectionListener(MeasureActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.appContext, ClubSelectionActivity.class);
        activity.startActivity(intent);
    }
}
