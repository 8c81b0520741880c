/*
 * Opens dialog 0 on the club edit activity whenever the attached view is clicked.
 */
package com.talbeza.android.scotto.measure;

import android.view.View;

class ClubEditDialogClickListener implements android.view.View.OnClickListener {

    final ClubEditActivity activity;

    ClubEditDialogClickListener(ClubEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(0);
    }
}
